/* Sample program of the hexagon-profiler-backend stand-in: its ELF (make-elf.sh) is the --symfile of
 * qprof.out, a trace of these functions at the fixed addresses that sample.ld gives them. */
#define N 64

short samples[N], coeffs[8], out[N];
int frames;

__attribute__((noinline)) int dot(const short *a, const short *b, int n)
{
	int s = 0;
	for (int i = 0; i < n; i++)
		s += a[i] * b[i];
	return s;
}

__attribute__((noinline)) void fir(short *o, const short *in, int n)
{
	for (int i = 0; i + 8 <= n; i++)
		o[i] = (short)(dot(in + i, coeffs, 8) >> 15);
}

__attribute__((noinline)) void copy_block(short *d, const short *s, int n)
{
	while (n--)
		*d++ = *s++;
}

__attribute__((noinline)) void timer_isr(void)
{
	frames++;
}

__attribute__((noinline)) void audio_thread(void)
{
	for (int k = 0; k < 4; k++) {
		fir(out, samples, N);
		frames++;
	}
}

__attribute__((noinline)) void control_thread(void)
{
	copy_block(samples, out, N);
	timer_isr();
}

int main(void)
{
	control_thread();
	audio_thread();
	return frames;
}
