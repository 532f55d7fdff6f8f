// Stand-in for an unidentified obfuscated library class (d.b.a.a.a.b_2) whose static a() the
// app's base activities call in onDestroy as a cleanup hook; there is nothing to clean up here.
package d.b.a.a.a;

public class b_2 {
	public static void a() {
	}
}
