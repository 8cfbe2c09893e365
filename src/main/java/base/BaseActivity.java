/*
 * Empty abstract AppCompatActivity subclass that adds no members or behavior.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
