// Device stand-in, Java side (the hubs, LAN chips, PCIe bridges and their driver library are not
// available here). Every native of the program lands here through the generated forwarders.
package stubs;

public final class Device {
	private Device() {
	}

	/** Answers one native call: owner class, method name, JNI signature and the boxed arguments. */
	public static Object call(Class<?> owner, String name, String signature, Object[] args) {
		return null;
	}
}
