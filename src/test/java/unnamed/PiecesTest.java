/*
 * Exercises small helpers directly: a marquee flipping adapter items, a chart view holder and
 * ChartStyle hashing, an easing curve, the OpenID Binder stub and proxy, and two list helpers.
 * Each test builds its own inputs, so they share no state; only TOKEN ties the OpenID stub, its
 * proxy and the fake remote binder together.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewRootImpl;
import android.widget.TextView;

import com.garrilix.wifi.R;
import com.garrilix.wifi.view.XMarqueeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The small pieces (marquee, chart adapter, easing, OpenID proxy, list helpers), each used as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class PiecesTest {

    /**
     * Interface descriptor: the local stub attaches it and the fake remote enforces it on every
     * call, so it must match the token the proxy writes or the transaction fails.
     */
    private static final String TOKEN = "com.heytap.openid.IOpenID";

    @Test
    public void marqueeShowsTheItemsOneAfterAnother() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XMarqueeView marquee = new XMarqueeView(activity);
        activity.setContentView(marquee);
        // Robolectric never shows the window, and a ViewFlipper flips only in a visible one.
        ((ViewRootImpl) activity.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        // HTML in an item is rendered, so the bold tag becomes a single StyleSpan over the plain
        // text first.
        marquee.setAdapter(new MarqueeAdapter(Arrays.asList("<b>first</b>", "second"), activity, null));

        TextView shown = marquee.getCurrentView().findViewById(R.id.marqueeTv);
        assertEquals("first", shown.getText().toString());
        Spanned text = (Spanned) shown.getText();
        assertEquals(1, text.getSpans(0, text.length(), StyleSpan.class).length);

        // Three seconds of clock flip the marquee to the next item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shown = marquee.getCurrentView().findViewById(R.id.marqueeTv);
        assertEquals("second", shown.getText().toString());
    }

    @Test
    public void chartAdapterHoldsAllItemsAndChartStyleHashesAsDocumented() {
        List<MultiItem<ChartStyle>> items = new ArrayList<>();
        items.add(new MultiItem<>(style("a", 2.7, 1.0, false)));
        items.add(new MultiItem<>(style("b", 3.0, 1.0, false)));
        ChartViewHolder holder = new MultiTypeAdapter(items).createDefaultViewHolder();
        assertEquals(items, holder.items);

        // radius and enabled take no part; score's fraction is truncated away; its whole part counts.
        int hash = style("a", 2.7, 1.0, false).hashCode();
        assertEquals(hash, style("a", 2.7, 9.0, true).hashCode());
        // For 2.7 and 2.2 the whole part is 2, so the hashes match; 3.7 gives 3, so they differ.
        assertEquals(hash, style("a", 2.2, 1.0, false).hashCode());
        assertNotEquals(hash, style("a", 3.7, 1.0, false).hashCode());
    }

    private static ChartStyle style(String name, double score, double radius, boolean enabled) {
        // Only name, score, radius and enabled vary; every other field is fixed, so hash
        // differences come from those four.
        return new ChartStyle(name, "desc", score, 1, 2, 0.5, radius, 0xff00ff00, 0xff0000ff, 90, enabled);
    }

    @Test
    public void easeInOutQuadThroughTheLibrary() {
        EaseInOutQuad ease = new EaseInOutQuad(100);
        // Both values fit 2t² below the midpoint and 1 − 2(1−t)² above it, scaled to 0..100:
        // 2×0.25² = 0.125 gives 12.5, and 1 − 2×0.25² = 0.875 gives 87.5.
        assertEquals(12.5f, ease.evaluate(0.25f, 0, 100), 1e-4f);
        assertEquals(87.5f, ease.evaluate(0.75f, 0, 100), 1e-4f);
    }

    @Test
    public void openIdProxy() {
        assertNull(OpenIdService.OpenIdStub.asInterface(null));

        OpenIdService.OpenIdStub local = new OpenIdService.OpenIdStub() {
            {
                // Attaching the descriptor makes asInterface find this object as a local interface
                // and return it unwrapped.
                attachInterface(this, TOKEN);
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        };
        assertSame(local, OpenIdService.OpenIdStub.asInterface(local));

        final List<String> received = new ArrayList<>();
        // No descriptor is attached, so asInterface wraps this binder in OpenIdProxy and each call
        // arrives here as a transaction.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(TOKEN);
                received.add(code + ":" + data.readString() + "," + data.readString() + "," + data.readString());
                // The reply must start with the no-exception marker, which the proxy reads before
                // the returned string.
                reply.writeNoException();
                reply.writeString("id-42");
                return true;
            }
        };
        OpenIdService.OpenIdStub.OpenIdProxy proxy =
                (OpenIdService.OpenIdStub.OpenIdProxy) OpenIdService.OpenIdStub.asInterface(remote);
        assertEquals("id-42", proxy.getIdentifier("pkg", "sign", "OUID"));
        // Code 1 is the first transaction code, and the three arguments arrive in call order.
        assertEquals(Arrays.asList("1:pkg,sign,OUID"), received);
    }

    @Test
    public void firstElementAndAsList() {
        assertEquals("x", CollectionHelper.firstElement(Arrays.asList("x", "y")));
        assertEquals(Arrays.asList(3, 1, 2), ListUtils.asList(new Integer[]{3, 1, 2}));
    }
}
