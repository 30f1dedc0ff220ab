/*
 * Start file of the Hexagon tools stand-in: the compiler stand-in links every executable with it (there is no
 * C library). The Linux loader (qemu-hexagon) starts _start with the stack pointer on argc, then argv;
 * _start calls main(argc, argv) and exits with its value through the Linux system call (trap0, r6 = 93 exit).
 */
	.text
	.globl	_start
	.type	_start, @function
_start:
	r0 = memw(r29 + #0)
	r1 = add(r29, #4)
	call	main
	r6 = #93
	trap0(#1)
	.size	_start, . - _start
