package lib.shared.common.ui.base;

import ui.page.base.BaseTopBarActivity;

/**
 * The page activity under the name the newbie guide extends: the top-bar page base of the app.
 */
public abstract class BaseActivity extends BaseTopBarActivity {
}
