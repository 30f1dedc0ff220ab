#!/usr/bin/env bash
# Starts one of the three programs from the reactor's bundles:
#   ./run.sh ide                 the Eclipse IDE with the Hexagon plug-ins installed
#   ./run.sh profiler [args]     the Hexagon Profiler (args e.g. --qproffile F --symfile S)
#   ./run.sh ra [args]           the Hexagon Resource Analyzer
# Builds first (mvn package) unless SKIP_BUILD=1. Lays out an Equinox installation in $RUN_DIR
# (default ~/.hexagon-run/<program>): configuration/config.ini naming the program's bundles of
# dist/target/plugins and what they require (dist/select-bundles.py).
# Runs under xvfb-run when DISPLAY is unset. Eclipse's log goes to the console (-consoleLog).
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
PROGRAM=${1:-}
[ $# -gt 0 ] && shift
RUN=${RUN_DIR:-$HOME/.hexagon-run/$PROGRAM}
INSTANCE=
case $PROGRAM in
  ide)      APP=org.eclipse.ui.ide.workbench; set -- -data "$RUN/ws" "$@"
            export PATH="$PATH:$HERE/stubs/adb:$HERE/stubs/hexagon-tools/Tools/bin:$HERE/stubs/hexagon-tools/gnu/bin";;  # the adb and Hexagon tool stand-ins, after any real ones
  profiler) APP=com.qualcomm.hexagon.profiler.application.application; INSTANCE=@noDefault;;
  ra)       APP=com.qualcomm.hexagon.ra.application.application; INSTANCE=@noDefault;;
  *) echo "usage: $0 ide|profiler|ra [program arguments]" >&2; exit 2;;
esac
# The two RCP programs' advisors keep no saved layout (no saveAndRestore): each start opens its first perspective.
[ "$PROGRAM" = ide ] || set -- -clearPersistedState "$@"

[ "${SKIP_BUILD:-}" = 1 ] || (cd "$HERE" && mvn -B -q package -DskipTests)
P=$HERE/dist/target/plugins
[ -e "$P/org.apache.batik.css_1.17.0.wrapped.jar" ] || python3 "$HERE/dist/fix-bundles.py" "$P" >/dev/null

mkdir -p "$RUN/configuration" "$RUN/ws"
OSGI=$(ls "$P"/org.eclipse.osgi-[0-9]*.jar)
entries=()
for j in $(python3 "$HERE/dist/select-bundles.py" "$P" "$PROGRAM"); do
  [ "$j" = "$OSGI" ] && continue
  mf=$(unzip -p "$j" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -e ':a' -e 'N' -e '$!ba' -e 's/\n //g')
  bsn=$(printf '%s\n' "$mf" | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p' | tr -d ' ')
  [ -z "$bsn" ] && continue
  printf '%s\n' "$mf" | grep -q '^Fragment-Host:' && { entries+=("reference\\:file\\:$j"); continue; }
  case $bsn in
    org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) s='@2\:start';;
    org.eclipse.core.runtime) s='@start';;
    org.eclipse.equinox.launcher) continue;;
    *) s='';;
  esac
  entries+=("reference\\:file\\:$j$s")
done
{
  echo "osgi.bundles=$(IFS=,; echo "${entries[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=$APP"
  [ -z "$INSTANCE" ] || echo "osgi.instance.area=$INSTANCE"
  echo "osgi.configuration.area=file\\:$RUN/configuration"
  echo "osgi.user.area=file\\:$RUN/user"
  echo "osgi.checkConfiguration=true"
} > "$RUN/configuration/config.ini"

# Equinox's launcher ends the JVM when the program ends (the framework's own main keeps it running); it finds
# the framework under -install.
mkdir -p "$RUN/plugins"; ln -sf "$OSGI" "$RUN/plugins/org.eclipse.osgi_${OSGI##*-}"
cmd=(java -Xmx1g -Dorg.eclipse.swt.internal.gtk.disableGPU=true -jar "$(ls "$P"/org.eclipse.equinox.launcher-[0-9]*.jar)"
     -install "$RUN" -configuration "$RUN/configuration" -consoleLog -clean "$@")
[ -n "${DISPLAY:-}" ] || cmd=(xvfb-run -a -s "-screen 0 1280x900x24" "${cmd[@]}")
# exit code 23: the program asks to be restarted (Switch Workspace)
while "${cmd[@]}"; rc=$?; [ $rc = 23 ]; do :; done
exit $rc
