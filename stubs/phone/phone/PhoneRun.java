/*
 * Stands in for a person holding the phone: starts the game's activity in the phone stand-in and reads commands
 * from standard input (see Phone.run). Only runs when asked for: mvn -q -Pphone test
 */
package phone;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneRun {

	/** Starts the activity named by the first argument (default: the game's MainActivity). */
	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("phone.activity", args[0]);
		}
		System.setProperty("phone", "1");
		System.exit(JUnitCore.runClasses(PhoneRun.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		Assume.assumeTrue("run with -Dphone=1", System.getProperty("phone") != null);
		Phone phone = new Phone(System.out);
		phone.start(Class.forName(System.getProperty("phone.activity", "com.evdevel.ycsgc.MainActivity"))
				.asSubclass(AndroidApplication.class));
		phone.run(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
	}
}
