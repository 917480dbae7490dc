/*
 * One enum constant; each createHolmesContext call returns a new HolmesContextImpl.
 */
package holmes.core;

import android.content.Context;

import com.qihoo.antispam.holmes.HolmesContextImpl;
import com.qihoo.antispam.holmes.interfaces.HolmesContext;

/**
 * Gives the provider the in-process context.
 */
public enum HolmesLoader {
    INSTANCE;

    public HolmesContext createHolmesContext(Context context) {
        return new HolmesContextImpl();
    }
}
