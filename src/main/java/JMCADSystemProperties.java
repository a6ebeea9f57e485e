/*
 * Prints the JVM's processor count, vendor, runtime, version, default locale, encodings, user
 * country, language, directories and the OS name, version and architecture to standard output when
 * constructed. It then picks a bundled native-library directory from the OS name, version and
 * architecture, stores it as the java.library.path system property and prints the property again,
 * so the output shows both the earlier and the new value.
 */
import java.util.Locale;

public class JMCADSystemProperties {

	// コンストラクタ
	public JMCADSystemProperties() {
		System.out.println("\n*** System Property ***");
		// 利用可能なプロセッサ数
		System.out.println("Number available processors: " + Runtime.getRuntime().availableProcessors());
		// Java仮想マシンベンダ
		System.out.println("java.vendor: \t" + System.getProperty("java.vm.vendor"));
		// Javaランタイム
		System.out.println("java.runtime.name: \t" + System.getProperty("java.runtime.name"));
		// Javaバージョン
		System.out.println("java.version: \t" + System.getProperty("java.version"));
		// default Localization
		System.out.println("Default Localization: \t" + Locale.getDefault());
		// Default character encoding
		System.out.println("file.encoding: \t" + System.getProperty("file.encoding"));
		// String encoding scheme (figure out how Java binds to the OS)
		System.out.println("sun.jnu.encoding: \t" + System.getProperty("sun.jnu.encoding"));
		// 地域
		System.out.println("user.country: \t" + System.getProperty("user.country"));
		// ユーザ言語
		System.out.println("user.language: \t" + System.getProperty("user.language"));
		// ユーザ作業ディレクトリ
		System.out.println("user.dir: \t" + System.getProperty("user.dir"));
		// ユーザホームディレクトリ
		System.out.println("user.home: \t" + System.getProperty("user.home"));
		// OS
		System.out.println("os.name: \t" + System.getProperty("os.name"));
		// Version
		System.out.println("os.version: \t" + System.getProperty("os.version"));
		// Architecture
		System.out.println("os.arch: \t" + System.getProperty("os.arch"));
		// java.library.path
		System.out.println("java.library.path: \t" + System.getProperty("java.library.path"));

		System.out.println("\n*** Set new System Property ***");
		// Lowercased so the substring tests below ignore case; for example "Windows 10" becomes
		// "windows 10", which contains "win".
		String name = System.getProperty("os.name").toLowerCase();
		String version = System.getProperty("os.version").toLowerCase();
		String architecture = System.getProperty("os.arch").toLowerCase();
		// The tests run in order and the first match wins, so a name containing both "win" and
		// "nux" takes the Windows branch.
		if (name.indexOf("win") != -1) {
			// Any architecture string containing "64" picks the 64-bit folder, e.g. "amd64" gives
			// lib\win64 while "x86" gives lib\win32.
			if (architecture.indexOf("64") != -1) {
				System.setProperty("java.library.path", "lib\\win64");
			} else {
				System.setProperty("java.library.path", "lib\\win32");
			}
		} else if ((name.indexOf("nix") != -1) || (name.indexOf("nux") != -1)) {
			if (architecture.indexOf("64") != -1) {
				System.setProperty("java.library.path", "lib/x86_64-unknown-linux-gnu");
			} else {
				System.setProperty("java.library.path", "lib/i686-pc-linux-gnu");
			}
		} else if (name.indexOf("mac") != -1) {
			// Only a version containing "10.5" picks mac-10.5; any other, such as "10.4.11", falls
			// back to mac-10.4.
			if (version.indexOf("10.5") != -1) {
				System.setProperty("java.library.path", "lib/mac-10.5");
			} else {
				System.setProperty("java.library.path", "lib/mac-10.4");
			}
		} else if (name.indexOf("sun") != -1) {
			// Only a version containing "2.10" picks the solaris2.10 folder; every other Sun
			// version gets solaris2.6.
			if (version.indexOf("2.10") != -1) {
				System.setProperty("java.library.path", "lib/sparc-sun-solaris2.10");
			} else {
				System.setProperty("java.library.path", "lib/sparc-sun-solaris2.6");
			}
		}
		// When no branch matches, the property keeps its earlier value and this line prints it
		// unchanged.
		System.out.println("java.library.path: \t" + System.getProperty("java.library.path"));
		System.out.println();
	}

}
