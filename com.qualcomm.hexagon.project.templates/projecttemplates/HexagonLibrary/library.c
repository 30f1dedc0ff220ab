/* $(projectName): a Hexagon library, architecture $(HexagonPrjArchitecture). */
#include "$(projectName).h"

int hexagon_library_scale(int value, int factor)
{
	return value * factor;
}
