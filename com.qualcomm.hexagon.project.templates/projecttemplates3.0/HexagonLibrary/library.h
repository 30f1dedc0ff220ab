/* $(projectName): a Hexagon library, created on $(date). */
#ifndef HEXAGON_LIBRARY_H
#define HEXAGON_LIBRARY_H

int hexagon_library_scale(int value, int factor);

#endif
