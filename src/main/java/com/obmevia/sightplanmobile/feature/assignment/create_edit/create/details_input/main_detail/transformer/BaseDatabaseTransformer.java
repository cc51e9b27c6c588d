/*
 * Abstract base for transformers that turn a model of type T into a result of type Z. It holds the
 * database manager and Android context that subclasses read from, plus helpers for resource
 * strings and spannable text.
 */
package com.obmevia.sightplanmobile.feature.assignment.create_edit.create.details_input.main_detail.transformer;

import android.content.Context;
import android.text.SpannableStringBuilder;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.media2.SpanBuilder;

import com.obmevia.sightplanlib.transformation.TransformationComponent;

import app.database2.DatabaseManager;

public abstract class BaseDatabaseTransformer<T, Z> implements TransformationComponent<T, Z> {

  protected final DatabaseManager database;
  protected final Context         context;

  /**
   * There is one span builder per instance, reused by every transform call, so its text is
   * overwritten on each use.
   */
  protected SpanBuilder attributedTextBuilder = new SpanBuilder();

  public BaseDatabaseTransformer(DatabaseManager database, Context context) {
    this.database = database;
    this.context = context;
  }

  @Override
  @Nullable
  public abstract Z transform(T model);

  public SpannableStringBuilder newBuilder(String base) {
    return new SpannableStringBuilder(base);
  }

  public String string(@StringRes int resId) {
    return context.getString(resId);
  }
}
