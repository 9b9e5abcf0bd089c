#!/bin/sh
# Builds the LinuxUtil native library into the directory given (APPLICATION_HOME/bin),
# under the name LinuxUtil loads: LinUtl64 where SystemInfo.is64Bit (os.arch amd64 or sparcv9), else LinUtl32.
set -e
out="$1"
dir="$(dirname "$0")"
[ -n "$JAVA_HOME" ] || JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"

arch="$("$JAVA_HOME/bin/java" -XshowSettings:properties -version 2>&1 | sed -n 's/^ *os\.arch = //p')"
case "$arch" in
	amd64|sparcv9) name=LinUtl64 ;;
	*) name=LinUtl32 ;;
esac

mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -D_FILE_OFFSET_BITS=64 \
	-I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
	-o "$out/lib$name.so" "$dir/LinuxUtil.c"
echo "built $out/lib$name.so"
