/*
 * Empty subclass whose class name differs from SubscribeActivity, which switches on that parent's
 * subclass behaviour.
 */
package art.color.planet.paint.ui.activity;

public class PoseidonSubscribeActivity extends SubscribeActivity {
}
