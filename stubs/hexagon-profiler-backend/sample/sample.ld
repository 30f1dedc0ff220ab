/* Fixed addresses for the functions of sample.c, so that the pcs of qprof.out fall in them
   whichever compiler builds the ELF. */
ENTRY(main)
SECTIONS
{
	.text.main 0x1000 : { *(.text.main .text.startup.main) }
	.text.audio_thread 0x1100 : { *(.text.audio_thread) }
	.text.control_thread 0x1200 : { *(.text.control_thread) }
	.text.fir 0x1300 : { *(.text.fir) }
	.text.dot 0x1400 : { *(.text.dot) }
	.text.copy_block 0x1500 : { *(.text.copy_block) }
	.text.timer_isr 0x1600 : { *(.text.timer_isr) }
	.bss 0x8000 : { *(.bss .bss.* COMMON) }
}
