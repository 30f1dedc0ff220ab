/* The Elite image's entry point. */
int main(void)
{
	return 0;
}
