// Stand-in for androidx.appcompat's AppCompatActivity (served only as an AAR): the framework Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
