#!/bin/sh
# Builds the sample ELF ($1, default sample.elf) from sample.c and sample.ld: a Hexagon ELF with
# clang-14 where it is installed, else one for the host with gcc.
set -e
cd "$(dirname "$0")"
OUT=${1:-sample.elf}
FLAGS="-O1 -ffreestanding -fno-builtin -ffunction-sections -fno-asynchronous-unwind-tables -nostdlib -Wl,-T,sample.ld"
if command -v clang-14 >/dev/null && clang-14 --target=hexagon -fuse-ld=lld $FLAGS sample.c -o "$OUT" 2>/dev/null; then
	echo "sample ELF (Hexagon, clang-14): $OUT"
else
	gcc -static -no-pie $FLAGS sample.c -o "$OUT"
	echo "sample ELF (host, gcc): $OUT"
fi
