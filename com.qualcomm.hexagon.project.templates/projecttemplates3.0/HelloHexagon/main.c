/*
 * $(projectName): a Hexagon executable, architecture $(HexagonPrjArchitecture).
 * Written by $(author) on $(date).
 */

static int sum(const int *values, int count)
{
	int total = 0;
	for (int i = 0; i < count; i++)
		total += values[i];
	return total;
}

int main(void)
{
	static const int values[] = { 1, 2, 3, 4 };
	return sum(values, 4) == 10 ? 0 : 1;
}
