/*
 * Bundles two no-argument lambda bodies, picked by id, that log a message and record the given
 * view as the dial view's lastView. Ids 0 and 1 run identical code. Both dialView and view must be
 * a CustomDialView2 and a View, or the casts throw at invoke time.
 */
package unnamed;

import android.view.View;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.dialNewDesign.CustomDialView2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DialViewBinder extends Lambda<Unit> implements Function0<Unit> {
    /** Selects which of the bundled lambda bodies runs. */
    public final int id;
    public final Object dialView;
    public final Object view;

    public DialViewBinder(int id, Object dialView, Object view) {
        super(0);
        this.id = id;
        this.dialView = dialView;
        this.view = view;
    }

    @Override
    public final Unit invoke() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                // Any id other than 0 or 1 raises a NullPointerException through throw null.
                throw null;
            }
            AppLogger.log("\u65f6\u95f4\u89c6\u56fe\u5927\u5c0f\u6539\u53d8");
            ((CustomDialView2) this.dialView).lastView = (View) this.view;
            return Unit.INSTANCE;
        }
        AppLogger.log("\u65f6\u95f4\u89c6\u56fe\u5927\u5c0f\u6539\u53d8");
        ((CustomDialView2) this.dialView).lastView = (View) this.view;
        return Unit.INSTANCE;
    }
}
