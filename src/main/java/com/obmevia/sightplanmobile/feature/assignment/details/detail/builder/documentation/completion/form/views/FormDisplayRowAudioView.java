/*
 * Renders one audio field of a displayed form: an optional header, optional main text and an
 * embedded TaskDetailAudioCompletionView. Each text setter shows its TextView only for non-null
 * input. The two setAudio overloads forward either a stored attachment or a prior media URL and id
 * to the embedded view and set its visibility to match, while setDestroyTokenId passes a token
 * through. Child views are found once inflation finishes, and the setters rely on that.
 */
package com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.form.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.epoxy.ModelProp;
import com.airbnb.epoxy.ModelView;
import com.google.android.datatransport.runtime.RuntimeHelpersKt;
import com.obmevia.sightplanlib.model.attachment.factories.audio.SPAudioAttachment;
import com.obmevia.sightplanlib.model.task.selection.PriorMediaUrls;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.feature.assignment.details.detail.builder.documentation.completion.TaskDetailAudioCompletionView;

@ModelView
public class FormDisplayRowAudioView extends LinearLayout {
    public TextView headerText;
    public TextView mainText;
    public TaskDetailAudioCompletionView audioView;

    public FormDisplayRowAudioView(@NonNull Context context) {
        super(context);
    }

    public FormDisplayRowAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FormDisplayRowAudioView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        headerText = findViewById(R.id.form_display_row_audio_view_find_view_by_id);
        mainText = findViewById(R.id.form_display_row_audio_view_find_view_by_id_2);
        audioView = findViewById(R.id.task_detail_audio_completion_view);
    }

    @ModelProp
    public void setOptionalMainText(@Nullable CharSequence text) {
        // Null hides the text with GONE, so it takes no layout space. Non-null makes it visible
        // again, which matters when a reused row got null earlier.
        if (text == null) {
            mainText.setVisibility(View.GONE);
        } else {
            mainText.setVisibility(View.VISIBLE);
            mainText.setText(text);
        }
    }

    @ModelProp
    public void setFieldHeaderText(@Nullable CharSequence text) {
        if (text == null) {
            headerText.setVisibility(View.GONE);
        } else {
            headerText.setVisibility(View.VISIBLE);
            headerText.setText(text);
        }
    }

    /**
     * Set to true to view with a dark theme, false for light theme.
     * @param useDarkSetting true iff should be dark; false for light value
     */
    @ModelProp
    public void setShouldBeDarkThemed(Boolean useDarkSetting) {
        // Dark mode uses fixed colour resources. Light mode resolves theme attributes with
        // resolveRefs true and uses each result's data as the colour. A null Boolean throws on
        // unboxing.
        if (useDarkSetting) {
            headerText.setTextColor(ContextCompat.getColor(getContext(), R.color.spDarkGray));
            mainText.setTextColor(ContextCompat.getColor(getContext(), R.color.spWhite));
        } else {
            Context context = getContext();
            TypedValue hintColor = RuntimeHelpersKt.newTypedValue(context, "context");
            context.getTheme().resolveAttribute(R.attr.textHintColor, hintColor, true);
            headerText.setTextColor(hintColor.data);
            Context textContext = getContext();
            TypedValue textColor = RuntimeHelpersKt.newTypedValue(textContext, "context");
            textContext.getTheme().resolveAttribute(R.attr.editTextColor, textColor, true);
            mainText.setTextColor(textColor.data);
        }
    }

    @ModelProp
    public void setDestroyTokenId(@Nullable String id) {
        // A null id is ignored, leaving whatever the embedded view was given before.
        if (id != null) {
            audioView.setDestroyTokenId(id);
        }
    }

    @ModelProp
    public void setAudio(@Nullable SPAudioAttachment audioAttachment) {
        // The embedded view handles null by releasing its player's controller, and visibility
        // follows whether an attachment was given.
        audioView.setDocumentationAudio(audioAttachment);
        audioView.setVisibility(audioAttachment == null ? View.GONE : View.VISIBLE);
    }

    @ModelProp
    public void setAudio(@Nullable PriorMediaUrls priorAudio) {
        // A null priorAudio releases any loaded clip and hides the player.
        if (priorAudio == null) {
            // The cast picks the SPAudioAttachment overload; a bare null would match both
            // overloads and not compile.
            audioView.setDocumentationAudio((SPAudioAttachment) null);
            audioView.setVisibility(View.GONE);
            return;
        }
        String url = priorAudio.getUrl();
        if (url == null) {
            // A null URL is replaced by a fixed placeholder string so the embedded view always
            // gets a non-null string to parse as a Uri.
            url = "http:mocking-no-op";
        }
        // The URL goes first, where it is parsed as a Uri, and the id goes second as the cache
        // key.
        audioView.setDocumentationAudio(
                new Pair<>(url, priorAudio.getId())
        );
        audioView.setVisibility(View.VISIBLE);
    }
}
