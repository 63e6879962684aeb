#!/usr/bin/env bash
# Copies src/main/java to $2, less the paths listed in $1 (one a line, under src/main/java) and
# less every A.N.java / A.N.kt piece (those are merged into A, never compiled).
set -euo pipefail
basedir=$(cd "$(dirname "$0")/.." && pwd)
list=$1
out=$2
rm -rf "$out"
mkdir -p "$out"
cd "$basedir/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort |
  grep -vE '\.[0-9]+\.(java|kt)$' | { if [ -s "$list" ]; then { grep -vxF -f "$list" || true; }; else cat; fi; } |
  tar -cf - -T - | tar -xf - -C "$out"
