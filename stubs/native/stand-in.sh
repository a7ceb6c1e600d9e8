#!/bin/sh
# Device stand-in, native side (the device driver library is not available here).
# Usage: stand-in.sh <JNI header folder> <library to build> <JDK home>
# Turns every native declared in the headers that javac wrote (-h) into a C forwarder that calls
# stub_forward (stub_forward.c), and builds them into the shared library the program loads.
set -e
headers=$1
library=$2
jdk=$3
here=$(cd "$(dirname "$0")" && pwd)
generated=$headers/stand_in.c
{
	echo '#include <jni.h>'
	for header in "$headers"/*.h; do echo "#include \"$(basename "$header")\""; done
	echo 'jvalue stub_forward(JNIEnv *env, jclass owner, const char *name, const char *sig, ...);'
	cat "$headers"/*.h | awk '
	/^ \* Method:/ { method = $3 }
	/^ \* Signature:/ { signature = $3 }
	/^JNIEXPORT/ { type = $2; fname = $4 }
	/^  \(JNIEnv \*, jclass/ {
		sub(/^  \(/, ""); sub(/\);$/, "")
		n = split($0, params, /, /)
		list = "JNIEnv *env, jclass owner"; pass = ""
		for (i = 3; i <= n; i++) { list = list ", " params[i] " a" i; pass = pass ", a" i }
		field["jboolean"] = "z"; field["jbyte"] = "b"; field["jchar"] = "c"; field["jshort"] = "s"
		field["jint"] = "i"; field["jlong"] = "j"; field["jfloat"] = "f"; field["jdouble"] = "d"
		printf "JNIEXPORT %s JNICALL %s(%s) {\n", type, fname, list
		call = sprintf("stub_forward(env, owner, \"%s\", \"%s\"%s)", method, signature, pass)
		if (type == "void") printf "\t%s;\n}\n", call
		else if (type in field) printf "\treturn %s.%s;\n}\n", call, field[type]
		else printf "\treturn (%s) %s.l;\n}\n", type, call
	}'
} > "$generated"
mkdir -p "$(dirname "$library")"
gcc -shared -fPIC -O1 -Wall -Werror -I"$jdk/include" -I"$jdk/include/linux" -I"$headers" \
	-o "$library" "$generated" "$here/stub_forward.c"
