#!/usr/bin/env bash
# Declares in src/main/AndroidManifest.xml, between the "components" markers, every Activity, Service
# and BroadcastReceiver that the build compiled and that is not declared by hand elsewhere in it.
#   tools/update-manifest.sh [BUILD_DIR]   (default target; needs a compiled build)
set -euo pipefail
basedir=$(cd "$(dirname "$0")/.." && pwd)
build=${1:-$basedir/target}
manifest=$basedir/src/main/AndroidManifest.xml
[ -s "$basedir/target/classpath.txt" ] || (cd "$basedir" && mvn -B -q -o dependency:build-classpath -Dmdep.outputFile="$basedir/target/classpath.txt" >/dev/null)
java "$basedir/tools/ManifestComponents.java" "$build/classes" "$(cat "$basedir/target/classpath.txt")" > "$build/components.txt"
python3 - "$manifest" "$build/components.txt" <<'PY'
import re, sys
manifest, comps = sys.argv[1], sys.argv[2]
text = open(manifest, encoding='utf-8').read()
begin, end = '<!-- components:begin -->', '<!-- components:end -->'
head, rest = text.split(begin)
_, tail = rest.split(end)
by_hand = set(('com.elmerio.xichelapp' + n) if n.startswith('.') else n for n in re.findall(r'android:name="([^"]+)"', head + tail))
lines = [l.rstrip('\n') for l in open(comps, encoding='utf-8') if re.search(r'android:name="([^"]+)"', l)
         and re.search(r'android:name="([^"]+)"', l).group(1) not in by_hand]
open(manifest, 'w', encoding='utf-8').write(head + begin + '\n' + '\n'.join(lines) + ('\n' if lines else '') + '        ' + end + tail)
print(len(lines), 'components declared')
PY
