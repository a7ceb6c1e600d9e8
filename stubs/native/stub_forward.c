/*
 * Device stand-in, native side (the device driver library is not available here).
 * Every forwarder that stand-in.sh generates calls stub_forward, which boxes the native's
 * arguments by its JNI signature and hands them to stubs.Device.call in Java; the answer is
 * unboxed by the signature's return type (0, false or null when it is null).
 */
#include <jni.h>
#include <stdarg.h>
#include <string.h>

#define CHECK(env) if ((*env)->ExceptionCheck(env)) goto done

/* Calls the static valueOf of a box class on one primitive. */
static jobject box(JNIEnv *env, const char *name, const char *sig, jvalue value) {
	jclass cls = (*env)->FindClass(env, name);
	if ((*env)->ExceptionCheck(env)) return NULL;
	jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", sig);
	if ((*env)->ExceptionCheck(env)) return NULL;
	return (*env)->CallStaticObjectMethodA(env, cls, valueOf, &value);
}

/* Calls a no-argument method of a box class, such as Number.intValue, on the answer. */
static jmethodID unboxer(JNIEnv *env, const char *name, const char *method, const char *sig) {
	jclass cls = (*env)->FindClass(env, name);
	if ((*env)->ExceptionCheck(env)) return NULL;
	return (*env)->GetMethodID(env, cls, method, sig);
}

/* Skips one type in a JNI signature and returns the position after it. */
static const char *skip_type(const char *p) {
	while (*p == '[') p++;
	if (*p == 'L') p = strchr(p, ';');
	return p + 1;
}

jvalue stub_forward(JNIEnv *env, jclass owner, const char *name, const char *sig, ...) {
	jvalue result;
	memset(&result, 0, sizeof result);
	if ((*env)->PushLocalFrame(env, 64) < 0) return result;
	jobject answer = NULL;
	int count = 0;
	const char *p;
	for (p = sig + 1; *p != ')'; p = skip_type(p)) count++;
	char ret = p[1];

	jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
	CHECK(env);
	jobjectArray args = (*env)->NewObjectArray(env, count, objectClass, NULL);
	CHECK(env);
	va_list ap;
	va_start(ap, sig);
	int i = 0;
	for (p = sig + 1; *p != ')'; p = skip_type(p), i++) {
		jvalue v;
		jobject arg;
		switch (*p) {
		case 'Z': v.z = (jboolean) va_arg(ap, int); arg = box(env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", v); break;
		case 'B': v.b = (jbyte) va_arg(ap, int); arg = box(env, "java/lang/Byte", "(B)Ljava/lang/Byte;", v); break;
		case 'C': v.c = (jchar) va_arg(ap, int); arg = box(env, "java/lang/Character", "(C)Ljava/lang/Character;", v); break;
		case 'S': v.s = (jshort) va_arg(ap, int); arg = box(env, "java/lang/Short", "(S)Ljava/lang/Short;", v); break;
		case 'I': v.i = va_arg(ap, jint); arg = box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", v); break;
		case 'J': v.j = va_arg(ap, jlong); arg = box(env, "java/lang/Long", "(J)Ljava/lang/Long;", v); break;
		case 'F': v.f = (jfloat) va_arg(ap, double); arg = box(env, "java/lang/Float", "(F)Ljava/lang/Float;", v); break;
		case 'D': v.d = va_arg(ap, jdouble); arg = box(env, "java/lang/Double", "(D)Ljava/lang/Double;", v); break;
		default: arg = va_arg(ap, jobject);
		}
		if ((*env)->ExceptionCheck(env)) break;
		(*env)->SetObjectArrayElement(env, args, i, arg);
		if ((*env)->ExceptionCheck(env)) break;
	}
	va_end(ap);
	CHECK(env);

	jclass device = (*env)->FindClass(env, "stubs/Device");
	CHECK(env);
	jmethodID call = (*env)->GetStaticMethodID(env, device, "call",
			"(Ljava/lang/Class;Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
	CHECK(env);
	jstring jname = (*env)->NewStringUTF(env, name);
	CHECK(env);
	jstring jsig = (*env)->NewStringUTF(env, sig);
	CHECK(env);
	answer = (*env)->CallStaticObjectMethod(env, device, call, owner, jname, jsig, args);
	CHECK(env);
	if (answer == NULL) goto done;

	jmethodID m;
	switch (ret) {
	case 'Z': m = unboxer(env, "java/lang/Boolean", "booleanValue", "()Z"); CHECK(env); result.z = (*env)->CallBooleanMethod(env, answer, m); break;
	case 'C': m = unboxer(env, "java/lang/Character", "charValue", "()C"); CHECK(env); result.c = (*env)->CallCharMethod(env, answer, m); break;
	case 'B': m = unboxer(env, "java/lang/Number", "byteValue", "()B"); CHECK(env); result.b = (*env)->CallByteMethod(env, answer, m); break;
	case 'S': m = unboxer(env, "java/lang/Number", "shortValue", "()S"); CHECK(env); result.s = (*env)->CallShortMethod(env, answer, m); break;
	case 'I': m = unboxer(env, "java/lang/Number", "intValue", "()I"); CHECK(env); result.i = (*env)->CallIntMethod(env, answer, m); break;
	case 'J': m = unboxer(env, "java/lang/Number", "longValue", "()J"); CHECK(env); result.j = (*env)->CallLongMethod(env, answer, m); break;
	case 'F': m = unboxer(env, "java/lang/Number", "floatValue", "()F"); CHECK(env); result.f = (*env)->CallFloatMethod(env, answer, m); break;
	case 'D': m = unboxer(env, "java/lang/Number", "doubleValue", "()D"); CHECK(env); result.d = (*env)->CallDoubleMethod(env, answer, m); break;
	}
done:
	if (ret == 'L' || ret == '[') {
		result.l = (*env)->PopLocalFrame(env, (*env)->ExceptionCheck(env) ? NULL : answer);
	} else {
		(*env)->PopLocalFrame(env, NULL);
	}
	return result;
}
