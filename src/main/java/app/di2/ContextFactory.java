/*
 * A Dagger factory whose integer type picks the product. Type 0 hands out the application held by
 * the AppModule, and any other value builds a new Moshi instance on each get call. provideContext
 * returns the same application as a Context without going through a factory instance.
 */
package app.di2;

import android.content.Context;

import com.obmevia.sightplanlib.model.classification.IconSetMetaData;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import dagger.internal.Factory;

public final class ContextFactory implements Factory {
    public final int type;
    public final AppModule module;

    public ContextFactory(AppModule module, int type) {
        this.type = type;
        this.module = module;
    }

    public static Context provideContext(AppModule appModule) {
        return appModule.app;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0: {
                AppModule appModule = this.module;
                return appModule.app;
            }
            default: {
                AppModule appModule = this.module;
                // Throws NullPointerException if the module is null, so a missing module fails
                // here before Moshi is built.
                appModule.getClass();
                // Builds a new Moshi with Kotlin reflection support on every call; callers never
                // share one instance through this factory.
                Moshi moshi = new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
                moshi.adapter(IconSetMetaData.class);
                return moshi;
            }
        }
    }
}
