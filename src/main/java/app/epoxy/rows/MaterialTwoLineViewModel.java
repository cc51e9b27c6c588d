/*
 * Describes one full-width, two-line list row for Epoxy. Each public field holds one attribute of
 * a MaterialTwoLineView, and chainable setters fill those fields while a controller builds its
 * models. A first bind, or a bind after a model of another type, goes through bindView and sets
 * every attribute. A rebind against a previous model of this type calls only the view setters
 * whose values differ. The four image attributes share setFlags, and setting one clears the other
 * three, so at most one image kind reaches the view. Setters call onMutation and addTo records the
 * model for debug validation, so handlePreBind and handlePostBind can report changes made after
 * the model was added.
 */
package app.epoxy.rows;

import android.view.View;

import app.datepicker.TaggedClickListener;
import app.remotefetch.ImageRequestBuilder;
import app.ui.ringimage.RingStyle;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.StringAttributeData;
import com.obmevia.sightplanmobile.R;
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.MaterialTwoLineView;
import com.obmevia.sightplanmobile.adapters.sharedRows.materialViewHolders.MaterialTwoLineViewModelBuilder;

import java.util.BitSet;
import java.util.List;

/**
 * Most setters return this class so calls chain while a row is built; a few return void or
 * EpoxyModel and break the chain there.
 */
public final class MaterialTwoLineViewModel extends EpoxyModel implements GeneratedModel, MaterialTwoLineViewModelBuilder {
    // bits 17-20 record which of the mutually exclusive image attributes was set
    public final BitSet setFlags = new BitSet(27);
    
    public String rightTextContent = null;
    public int rightTextColor = 0;
    public TaggedClickListener rightTextClickListener = null;
    public View.OnClickListener clickListener = null;
    public int actionIconImage = 0;
    public int secondaryActionImage = 0;
    public boolean requiresSubcategory = false;
    public int actionIconColor = 0;
    public int secondaryActionIconColor = 0;
    public View.OnClickListener actionIconOnClick = null;
    public View.OnClickListener secondaryActionIconClickListener = null;
    public View.OnLongClickListener actionIconOnLongClick = null;
    public int mainTextColor = 0;
    public int headerTextColor = 0;
    public boolean mainTextWrap = false;
    /**
     * Defaults to true, unlike the other boolean attributes, and reset restores true as well, so a
     * fresh or reset row shows bold main text.
     */
    public boolean mainTextBold = true;
    public RingStyle userImage = null;
    public ImageRequestBuilder enlargedImage = null;
    public ImageRequestBuilder mediumImage = null;
    public ImageRequestBuilder standardImage = null;
    public boolean shouldHideAllImages = false;
    public List underswipeActions = null;
    /**
     * Passed to setPaddingRelative, so it is in pixels; null is applied as 0.
     */
    public Integer indentRow = null;
    /**
     * The three text attributes hold either a CharSequence or a string resource and become text
     * only at bind, through toString with the view's context. bindView calls toString on them
     * without a null check, so they must stay non-null, which the initializers and reset ensure.
     */
    public StringAttributeData mainText = new StringAttributeData(0);
    public StringAttributeData mainTextHint = new StringAttributeData(0);
    public StringAttributeData headerText = new StringAttributeData(0);
    
    /**
     * Rebinds a view that last showed previousModel, calling a setter only when this model's value
     * differs. Reference attributes are compared with equals after a null check, so null against
     * null counts as unchanged. Listeners compare through their own equals, which is identity
     * unless the listener class overrides it, so a new listener object on each build is
     * re-applied.
     */
    @Override
    public void bind(Object object, EpoxyModel previousModel) {
        MaterialTwoLineView casted = (MaterialTwoLineView)object;
        // A previous model of another type says nothing about the view's current state, so every
        // attribute is bound.
        if(previousModel instanceof  MaterialTwoLineViewModel == false) {
            bindView(casted);
            return;
        }
        MaterialTwoLineViewModel otherCasted = (MaterialTwoLineViewModel)previousModel;
        if ((mainTextBold != otherCasted.mainTextBold)) {
            casted.setMainTextBold(mainTextBold);
        }
        if ((secondaryActionIconClickListener != null ? !secondaryActionIconClickListener.equals(otherCasted.secondaryActionIconClickListener) : otherCasted.secondaryActionIconClickListener != null)) {
            casted.setSecondaryActionIconClickListener(secondaryActionIconClickListener);
        }
        // The branch follows whichever of bits 17-20 this model has. If the previous model had the
        // same bit, only a changed value is re-set; if it had another image kind, the setter runs
        // without comparing. Example: previous mediumImage (bit 19), now userImage (bit 17) →
        // setUserImage runs at once.
        if (setFlags.get(17)) {
            if (otherCasted.setFlags.get(17)) {
                if ((userImage != null ? !userImage.equals(otherCasted.userImage) : otherCasted.userImage != null)) {
                    casted.setUserImage(userImage);
                }
            } else {
                casted.setUserImage(userImage);
            }
        } else if (setFlags.get(18)) {
            if (otherCasted.setFlags.get(18)) {
                if ((enlargedImage != null ? !enlargedImage.equals(otherCasted.enlargedImage) : otherCasted.enlargedImage != null)) {
                    casted.setEnlargedImage(enlargedImage);
                }
            } else {
                casted.setEnlargedImage(enlargedImage);
            }
        } else if (setFlags.get(19)) {
            if (otherCasted.setFlags.get(19)) {
                if ((mediumImage != null ? !mediumImage.equals(otherCasted.mediumImage) : otherCasted.mediumImage != null)) {
                    casted.setMediumImage(mediumImage);
                }
            } else {
                casted.setMediumImage(mediumImage);
            }
        } else if (setFlags.get(20)) {
            if (otherCasted.setFlags.get(20)) {
                if ((standardImage != null ? !standardImage.equals(otherCasted.standardImage) : otherCasted.standardImage != null)) {
                    casted.setStandardImage(standardImage);
                }
            } else {
                casted.setStandardImage(standardImage);
            }
        } else if (otherCasted.setFlags.get(17) || otherCasted.setFlags.get(18) || otherCasted.setFlags.get(19) || otherCasted.setFlags.get(20)) {
            casted.setStandardImage(standardImage);
        }
        if ((clickListener != null ? !clickListener.equals(otherCasted.clickListener) : otherCasted.clickListener != null)) {
            casted.setClickListener(clickListener);
        }
        if ((mainTextColor != otherCasted.mainTextColor)) {
            casted.setMainTextColor(mainTextColor);
        }
        if ((headerTextColor != otherCasted.headerTextColor)) {
            casted.setHeaderTextColor(headerTextColor);
        }
        if ((mainTextWrap != otherCasted.mainTextWrap)) {
            casted.setMainTextWrap(mainTextWrap);
        }
        if ((actionIconImage != otherCasted.actionIconImage)) {
            casted.setActionIconImage(actionIconImage);
        }
        if ((actionIconColor != otherCasted.actionIconColor)) {
            casted.setActionIconColor(actionIconColor);
        }
        if ((shouldHideAllImages != otherCasted.shouldHideAllImages)) {
            casted.setShouldHideAllImages(shouldHideAllImages);
        }
        if ((actionIconOnClick != null ? !actionIconOnClick.equals(otherCasted.actionIconOnClick) : otherCasted.actionIconOnClick != null)) {
            casted.setActionIconOnClick(actionIconOnClick);
        }
        if ((indentRow != null ? !indentRow.equals(otherCasted.indentRow) : otherCasted.indentRow != null)) {
            // indent the row content by the requested start padding
            View contentView = casted.findViewById(com.obmevia.sightplanmobile.R.id.layoutContent);
            // The lookup yields null if the inflated layout has no layoutContent view; the indent
            // is then skipped.
            if (contentView != null) {
                // Only the start side keeps a value; top, end and bottom are set to 0. For
                // example, indentRow 32 gives padding (32, 0, 0, 0), and null gives all zeros.
                contentView.setPaddingRelative(indentRow != null ? indentRow.intValue() : 0, 0, 0, 0);
            }
        }
        if ((secondaryActionIconColor != otherCasted.secondaryActionIconColor)) {
            casted.setSecondaryActionIconColor(secondaryActionIconColor);
        }
        if ((actionIconOnLongClick != null ? !actionIconOnLongClick.equals(otherCasted.actionIconOnLongClick) : otherCasted.actionIconOnLongClick != null)) {
            casted.setActionIconOnLongClick(actionIconOnLongClick);
        }
        if ((mainText != null ? !mainText.equals(otherCasted.mainText) : otherCasted.mainText != null)) {
            // Text is resolved here rather than in the setter because a string resource needs the
            // view's context.
            casted.setMainText(mainText.toString(casted.getContext()));
        }
        if ((rightTextColor != otherCasted.rightTextColor)) {
            casted.setRightTextColor(rightTextColor);
        }
        if ((rightTextClickListener != null ? !rightTextClickListener.equals(otherCasted.rightTextClickListener) : otherCasted.rightTextClickListener != null)) {
            casted.setRightTextClickListener(rightTextClickListener);
        }
        if ((requiresSubcategory != otherCasted.requiresSubcategory)) {
            casted.setRequiresSubcategory(requiresSubcategory);
        }
        if ((rightTextContent != null ? !rightTextContent.equals(otherCasted.rightTextContent) : otherCasted.rightTextContent != null)) {
            casted.setRightTextContent(rightTextContent);
        }
        if ((secondaryActionImage != otherCasted.secondaryActionImage)) {
            casted.setSecondaryActionImage(secondaryActionImage);
        }
        if ((underswipeActions != null ? !underswipeActions.equals(otherCasted.underswipeActions) : otherCasted.underswipeActions != null)) {
            casted.setUnderswipeActions(underswipeActions);
        }
        if ((mainTextHint != null ? !mainTextHint.equals(otherCasted.mainTextHint) : otherCasted.mainTextHint != null)) {
            casted.setMainTextHint(mainTextHint.toString(casted.getContext()));
        }
        if ((headerText != null ? !headerText.equals(otherCasted.headerText) : otherCasted.headerText != null)) {
            casted.setHeaderText(headerText.toString(casted.getContext()));
        }
    }
    
    /**
     * Compares the model's state, captured when addTo ran, before binding; a mismatch is reported
     * with this message and the adapter position.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, Object object, int requestedPosition) {
        MaterialTwoLineView casted = (MaterialTwoLineView)object;
        validateStateHasNotChangedSinceAdded(
                "The model was changed between being added to the controller and being bound.",
                requestedPosition);
    }
    
    /**
     * Repeats the check after binding, so a callback that changes the model during bind is caught.
     */
    @Override
    public void handlePostBind(Object object, int requestedPosition) {
        MaterialTwoLineView casted = (MaterialTwoLineView)object;
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.",
                requestedPosition);
    }
    
    /**
     * Clears the five listener attributes when Epoxy unbinds the view, so a recycled view does not
     * keep this model's listeners. Texts, colours and images stay on the view.
     */
    @Override
    public void unbind(Object object) {
        MaterialTwoLineView casted = (MaterialTwoLineView)object;
        casted.setRightTextClickListener(null);
        casted.setClickListener(null);
        casted.setActionIconOnClick(null);
        casted.setSecondaryActionIconClickListener(null);
        casted.setActionIconOnLongClick(null);
    }
    
    /**
     * The id overrides return this class so id calls chain with the row setters; the id itself is
     * stored by EpoxyModel.
     */
    @Override
    public MaterialTwoLineViewModel id(long id) {
        super.id(id);
        return this;
    }
    
    @Override
    public MaterialTwoLineViewModel id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }
    
    /**
     * Full bind with no previous model to diff against.
     */
    @Override
    public void bind(Object object) {
        MaterialTwoLineView casted = (MaterialTwoLineView)object;
        bindView(casted);
    }
    
    @Override
    public MaterialTwoLineViewModel id(CharSequence key, CharSequence[] otherKeys) {
        super.id(key, otherKeys);
        return this;
    }
    
    @Override
    public MaterialTwoLineViewModel id(Number[] ids) {
        super.id(ids);
        return this;
    }
    
    /**
     * layout, show, hide and spanSizeOverride return EpoxyModel, so chaining after them needs a
     * cast to reach this class's setters.
     */
    @Override
    public EpoxyModel layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }
    
    @Override
    public EpoxyModel show() {
        super.show();
        return this;
    }
    
    @Override
    public EpoxyModel show(boolean show) {
        super.show(show);
        return this;
    }
    
    @Override
    public EpoxyModel hide() {
        super.hide();
        return this;
    }
    
    @Override
    public EpoxyModel spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }
    
    @Override
    public MaterialTwoLineViewModel id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }
    
    @Override
    public MaterialTwoLineViewModel id(CharSequence key) {
        super.id(key);
        return this;
    }
    
    /**
     * Returns every attribute to its field default and clears the image bits, then lets EpoxyModel
     * reset its own state. The text attributes get new StringAttributeData objects. This list must
     * match the field initializers, or a reset model would differ in equals from a new one.
     */
    @Override
    public EpoxyModel reset() {
        setFlags.clear();
        rightTextContent = null;
        rightTextColor = 0;
        rightTextClickListener = null;
        clickListener = null;
        actionIconImage = 0;
        secondaryActionImage = 0;
        requiresSubcategory = false;
        actionIconColor = 0;
        secondaryActionIconColor = 0;
        actionIconOnClick = null;
        secondaryActionIconClickListener = null;
        actionIconOnLongClick = null;
        mainTextColor = 0;
        headerTextColor = 0;
        mainTextWrap = false;
        mainTextBold = true;
        userImage = null;
        enlargedImage = null;
        mediumImage = null;
        standardImage = null;
        shouldHideAllImages = false;
        underswipeActions = null;
        indentRow = null;
        mainText = new StringAttributeData(0);
        mainTextHint = new StringAttributeData(0);
        headerText = new StringAttributeData(0);
        super.reset();
        return this;
    }
    
    /**
     * addWithDebugValidation records the model's state once it joins the controller, and the pre-
     * and post-bind checks compare against it; attributes must therefore be set before addTo.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }
    
    /**
     * Pushes every attribute into the view, so it works for a view in any prior state; bind falls
     * back to it when it cannot diff.
     */
    public void bindView(MaterialTwoLineView view) {
        view.setMainTextBold(mainTextBold);
        view.setSecondaryActionIconClickListener(secondaryActionIconClickListener);
        // The first set bit among 17-20 decides the image setter. The image setters keep at most
        // one bit set, and with none set, setStandardImage receives standardImage, which only
        // standardImage() or a direct field write makes non-null.
        if (setFlags.get(17)) {
            view.setUserImage(userImage);
        } else if (setFlags.get(18)) {
            view.setEnlargedImage(enlargedImage);
        } else if (setFlags.get(19)) {
            view.setMediumImage(mediumImage);
        } else if (setFlags.get(20)) {
            view.setStandardImage(standardImage);
        } else {
            view.setStandardImage(standardImage);
        }
        // The background colour is fixed at 0 for every model. That is why bind has no background
        // step, and hashCode and toString use a constant for it.
        view.setBackgroundColor(0);
        view.setClickListener(clickListener);
        view.setMainTextColor(mainTextColor);
        view.setHeaderTextColor(headerTextColor);
        view.setMainTextWrap(mainTextWrap);
        view.setActionIconImage(actionIconImage);
        view.setActionIconColor(actionIconColor);
        view.setShouldHideAllImages(shouldHideAllImages);
        view.setActionIconOnClick(actionIconOnClick);
        // indent the row content by the requested start padding
        Integer indent = indentRow;
        View contentView = view.findViewById(com.obmevia.sightplanmobile.R.id.layoutContent);
        if (contentView != null) {
            contentView.setPaddingRelative(indent != null ? indent.intValue() : 0, 0, 0, 0);
        }
        view.setSecondaryActionIconColor(secondaryActionIconColor);
        view.setActionIconOnLongClick(actionIconOnLongClick);
        view.setMainText(mainText.toString(view.getContext()));
        view.setRightTextColor(rightTextColor);
        view.setRightTextClickListener(rightTextClickListener);
        view.setRequiresSubcategory(requiresSubcategory);
        view.setRightTextContent(rightTextContent);
        view.setSecondaryActionImage(secondaryActionImage);
        view.setUnderswipeActions(underswipeActions);
        view.setMainTextHint(mainTextHint.toString(view.getContext()));
        view.setHeaderText(headerText.toString(view.getContext()));
    }
    
    @Override
    public int getDefaultLayout() {
        return R.layout.material_two_line_view_model;
    }
    
    /**
     * Returns void, so a chain must end here.
     */
    public void clickListener(View.OnClickListener clickListener) {
        onMutation();
        this.clickListener = clickListener;
    }
    
    /**
     * Sets bit 17 and clears bits 18-20 along with their fields. A row built with mediumImage(b)
     * then userImage(a) ends with only userImage a set and bit 17 on.
     */
    public MaterialTwoLineViewModel userImage(RingStyle userImage) {
        setFlags.set(17);
        setFlags.clear(18);
        this.enlargedImage = null;
        setFlags.clear(19);
        this.mediumImage = null;
        setFlags.clear(20);
        this.standardImage = null;
        onMutation();
        this.userImage = userImage;
        return this;
    }
    
    /**
     * The same exclusive pattern for bit 18; it returns void, so calls after it cannot chain.
     */
    public void enlargedImage(ImageRequestBuilder enlargedImage) {
        setFlags.set(18);
        setFlags.clear(17);
        this.userImage = null;
        setFlags.clear(19);
        this.mediumImage = null;
        setFlags.clear(20);
        this.standardImage = null;
        onMutation();
        this.enlargedImage = enlargedImage;
    }
    
    /**
     * Bit 19 in the same pattern; setMediumImage delegates here.
     */
    public MaterialTwoLineViewModel mediumImage(ImageRequestBuilder mediumImage) {
        setFlags.set(19);
        setFlags.clear(17);
        this.userImage = null;
        setFlags.clear(18);
        this.enlargedImage = null;
        setFlags.clear(20);
        this.standardImage = null;
        onMutation();
        this.mediumImage = mediumImage;
        return this;
    }
    
    /**
     * Bit 20 in the same pattern. image and icon delegate here, so they also clear any user,
     * enlarged or medium image.
     */
    public void standardImage(ImageRequestBuilder standardImage) {
        setFlags.set(20);
        setFlags.clear(17);
        this.userImage = null;
        setFlags.clear(18);
        this.enlargedImage = null;
        setFlags.clear(19);
        this.mediumImage = null;
        onMutation();
        this.standardImage = standardImage;
    }
    
    /**
     * Stores a string resource id with no format arguments; it is looked up only at bind, with the
     * view's context.
     */
    public void mainTextRes(int stringRes) {
        onMutation();
        mainText.setValue(stringRes, null);
    }
    
    public MaterialTwoLineViewModel mainText(CharSequence text) {
        onMutation();
        mainText.setValue(text);
        return this;
    }
    
    /**
     * Returns void; setHeaderText and title wrap it to keep the chain going.
     */
    public void headerText(CharSequence text) {
        onMutation();
        headerText.setValue(text);
    }
    
    public MaterialTwoLineViewModel headerTextRes(int stringRes) {
        onMutation();
        headerText.setValue(stringRes, null);
        return this;
    }
    
    // Chainable setters, as the row controllers build the model.
    public MaterialTwoLineViewModel setHeaderTextRes(int stringRes) {
        headerTextRes(stringRes);
        return this;
    }

    public MaterialTwoLineViewModel setHeaderText(CharSequence text) {
        headerText(text);
        return this;
    }

    /**
     * Stores the int that the view's setHeaderTextColor receives; setTitleStyleAttr and
     * setDefaultHeaderTextColor write the same field.
     */
    public MaterialTwoLineViewModel headerTextColor(int colorAttr) {
        onMutation();
        this.headerTextColor = colorAttr;
        return this;
    }

    public MaterialTwoLineViewModel setMainText(CharSequence text) {
        mainText(text);
        return this;
    }

    public MaterialTwoLineViewModel mainTextColor(int colorAttr) {
        onMutation();
        this.mainTextColor = colorAttr;
        return this;
    }

    public MaterialTwoLineViewModel mainTextBold(boolean bold) {
        onMutation();
        this.mainTextBold = bold;
        return this;
    }

    /**
     * Delegates to mediumImage, so it also clears the other image kinds.
     */
    public MaterialTwoLineViewModel setMediumImage(ImageRequestBuilder image) {
        mediumImage(image);
        return this;
    }

    public MaterialTwoLineViewModel actionIconImage(int drawableRes) {
        onMutation();
        this.actionIconImage = drawableRes;
        return this;
    }

    /**
     * Same effect as actionIconImage; both write the actionIconImage field.
     */
    public MaterialTwoLineViewModel actionIconImageRes(int drawableRes) {
        return actionIconImage(drawableRes);
    }

    public MaterialTwoLineViewModel actionIconColor(int colorAttr) {
        onMutation();
        this.actionIconColor = colorAttr;
        return this;
    }

    public MaterialTwoLineViewModel actionIconOnClick(View.OnClickListener listener) {
        onMutation();
        this.actionIconOnClick = listener;
        return this;
    }

    // The info-row names the package detail rows use (SourceEmitter kinds 21 and 23): a title
    // over a value, with the row's colour attributes and an image.
    public MaterialTwoLineViewModel withId(String key) {
        // Goes through EpoxyModel.id(CharSequence), so two rows with equal keys get equal ids and
        // Epoxy treats them as the same item.
        setIdFromText(key);
        return this;
    }

    /**
     * title maps to the header line and subtitle to the main line.
     */
    public MaterialTwoLineViewModel title(CharSequence text) {
        return setHeaderText(text);
    }

    public MaterialTwoLineViewModel subtitle(CharSequence text) {
        return setMainText(text);
    }

    public MaterialTwoLineViewModel setTitleStyleAttr(int colorAttr) {
        return headerTextColor(colorAttr);
    }

    public MaterialTwoLineViewModel setSubtitleStyleAttr(int colorAttr) {
        return mainTextColor(colorAttr);
    }

    /** The header line is a single line in this row already. */
    public MaterialTwoLineViewModel singleLineTitle() {
        // Changes no state, so it skips onMutation and can be called even after the model is
        // added.
        return this;
    }

    /** The value stays on one line (no wrapping). */
    public MaterialTwoLineViewModel singleLineSubtitle() {
        // Writes false even though that is the default, so it undoes an earlier true value.
        onMutation();
        this.mainTextWrap = false;
        return this;
    }

    public MaterialTwoLineViewModel image(ImageRequestBuilder image) {
        standardImage(image);
        return this;
    }

    public MaterialTwoLineViewModel icon(ImageRequestBuilder image) {
        return image(image);
    }

    /**
     * Both this method and idFromString pass the String as a CharSequence to id(key) and return
     * this class for chaining.
     */
    public MaterialTwoLineViewModel setIdString(String key) {
        return id(key);
    }

    public MaterialTwoLineViewModel idFromString(String key) {
        return id(key);
    }

    /**
     * Stores a fixed attribute resource in headerTextColor; setDefaultMainTextColor does the same
     * for mainTextColor.
     */
    public void setDefaultHeaderTextColor() {
        onMutation();
        this.headerTextColor = R.attr.source_emitter_set_title_style_attr;
    }
    
    public void setDefaultMainTextColor() {
        onMutation();
        this.mainTextColor = R.attr.image_metadata_reader_resolve_attribute;
    }
    
    /**
     * These id helpers call the inherited overloads directly and return void, so they do not
     * chain.
     */
    public void setCompoundId(long id1, long id2) {
        super.id(id1, id2);
    }
    
    /**
     * Mixes the fixed key "custom_field" with id1, so the resulting id is not simply id1.
     */
    public void setCustomId(long id1) {
        super.id("custom_field", id1);
    }
    
    public void setIdFromText(CharSequence text) {
        super.id(text);
    }
    
    /**
     * Returns the full span count whatever the position, so each row fills a grid line; for
     * example, totalSpanCount 3 gives 3.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }
    
    /**
     * Epoxy diffs models with equals to decide whether a row changed, so every attribute that bind
     * uses is compared here. super.equals covers the id and layout state held by EpoxyModel.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MaterialTwoLineViewModel)) return false;
        if (!super.equals(o)) return false;
        MaterialTwoLineViewModel that = (MaterialTwoLineViewModel)o;
        if ((rightTextContent != null ? !rightTextContent.equals(that.rightTextContent) : that.rightTextContent != null)) return false;
        if ((rightTextColor != that.rightTextColor)) return false;
        if ((rightTextClickListener != null ? !rightTextClickListener.equals(that.rightTextClickListener) : that.rightTextClickListener != null)) return false;
        if ((clickListener != null ? !clickListener.equals(that.clickListener) : that.clickListener != null)) return false;
        if ((actionIconImage != that.actionIconImage)) return false;
        if ((secondaryActionImage != that.secondaryActionImage)) return false;
        if ((requiresSubcategory != that.requiresSubcategory)) return false;
        if ((actionIconColor != that.actionIconColor)) return false;
        if ((secondaryActionIconColor != that.secondaryActionIconColor)) return false;
        if ((actionIconOnClick != null ? !actionIconOnClick.equals(that.actionIconOnClick) : that.actionIconOnClick != null)) return false;
        if ((secondaryActionIconClickListener != null ? !secondaryActionIconClickListener.equals(that.secondaryActionIconClickListener) : that.secondaryActionIconClickListener != null)) return false;
        if ((actionIconOnLongClick != null ? !actionIconOnLongClick.equals(that.actionIconOnLongClick) : that.actionIconOnLongClick != null)) return false;
        if ((mainTextColor != that.mainTextColor)) return false;
        if ((headerTextColor != that.headerTextColor)) return false;
        if ((mainTextWrap != that.mainTextWrap)) return false;
        if ((mainTextBold != that.mainTextBold)) return false;
        if ((userImage != null ? !userImage.equals(that.userImage) : that.userImage != null)) return false;
        if ((enlargedImage != null ? !enlargedImage.equals(that.enlargedImage) : that.enlargedImage != null)) return false;
        if ((mediumImage != null ? !mediumImage.equals(that.mediumImage) : that.mediumImage != null)) return false;
        if ((standardImage != null ? !standardImage.equals(that.standardImage) : that.standardImage != null)) return false;
        if ((shouldHideAllImages != that.shouldHideAllImages)) return false;
        if ((underswipeActions != null ? !underswipeActions.equals(that.underswipeActions) : that.underswipeActions != null)) return false;
        if ((indentRow != null ? !indentRow.equals(that.indentRow) : that.indentRow != null)) return false;
        if ((mainText != null ? !mainText.equals(that.mainText) : that.mainText != null)) return false;
        if ((mainTextHint != null ? !mainTextHint.equals(that.mainTextHint) : that.mainTextHint != null)) return false;
        if ((headerText != null ? !headerText.equals(that.headerText) : that.headerText != null)) return false;
        return true;
    }
    
    /**
     * Combines the same fields as equals in the same order, so equal models hash alike; the
     * arithmetic wraps on overflow as Java int does. This hash is also what the bind-time
     * validation compares, so a field left out would let a change go unnoticed.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 28629151 * result + (rightTextContent != null ? rightTextContent.hashCode() : 0);
        result = 31 * result + rightTextColor;
        result = 31 * result + (rightTextClickListener != null ? rightTextClickListener.hashCode() : 0);
        // slot for the background color, which is always 0
        result = 31 * result;
        result = 31 * result + (clickListener != null ? clickListener.hashCode() : 0);
        result = 31 * result + actionIconImage;
        result = 31 * result + secondaryActionImage;
        result = 31 * result + (requiresSubcategory ? 1 : 0);
        result = 31 * result + actionIconColor;
        result = 31 * result + secondaryActionIconColor;
        result = 31 * result + (actionIconOnClick != null ? actionIconOnClick.hashCode() : 0);
        result = 31 * result + (secondaryActionIconClickListener != null ? secondaryActionIconClickListener.hashCode() : 0);
        result = 31 * result + (actionIconOnLongClick != null ? actionIconOnLongClick.hashCode() : 0);
        result = 31 * result + mainTextColor;
        result = 31 * result + headerTextColor;
        result = 31 * result + (mainTextWrap ? 1 : 0);
        result = 31 * result + (mainTextBold ? 1 : 0);
        result = 31 * result + (userImage != null ? userImage.hashCode() : 0);
        result = 31 * result + (enlargedImage != null ? enlargedImage.hashCode() : 0);
        result = 31 * result + (mediumImage != null ? mediumImage.hashCode() : 0);
        result = 31 * result + (standardImage != null ? standardImage.hashCode() : 0);
        result = 31 * result + (shouldHideAllImages ? 1 : 0);
        result = 31 * result + (underswipeActions != null ? underswipeActions.hashCode() : 0);
        result = 31 * result + (indentRow != null ? indentRow.hashCode() : 0);
        result = 31 * result + (mainText != null ? mainText.hashCode() : 0);
        result = 31 * result + (mainTextHint != null ? mainTextHint.hashCode() : 0);
        result = 31 * result + (headerText != null ? headerText.hashCode() : 0);
        return result;
    }
    
    /**
     * Lists every attribute for debugging, with the background printed as the constant 0, then
     * appends EpoxyModel's own toString.
     */
    @Override
    public String toString() {
        return "MaterialTwoLineViewModel_{" +
                "rightTextContent_CharSequence=" + rightTextContent +
                ", " + "rightTextColor_Int=" + rightTextColor +
                ", " + "rightTextClickListener_OnClickListener=" + rightTextClickListener +
                ", " + "backgroundColor_Int=" + 0 +
                ", " + "clickListener_OnClickListener=" + clickListener +
                ", " + "actionIconImage_Int=" + actionIconImage +
                ", " + "secondaryActionImage_Int=" + secondaryActionImage +
                ", " + "requiresSubcategory_Boolean=" + requiresSubcategory +
                ", " + "actionIconColor_Int=" + actionIconColor +
                ", " + "secondaryActionIconColor_Int=" + secondaryActionIconColor +
                ", " + "actionIconOnClick_OnClickListener=" + actionIconOnClick +
                ", " + "secondaryActionIconClickListener_OnClickListener=" + secondaryActionIconClickListener +
                ", " + "actionIconOnLongClick_OnLongClickListener=" + actionIconOnLongClick +
                ", " + "mainTextColor_Int=" + mainTextColor +
                ", " + "headerTextColor_Int=" + headerTextColor +
                ", " + "mainTextWrap_Boolean=" + mainTextWrap +
                ", " + "mainTextBold_Boolean=" + mainTextBold +
                ", " + "userImage_UserDisplayParams=" + userImage +
                ", " + "enlargedImage_Params=" + enlargedImage +
                ", " + "mediumImage_Params=" + mediumImage +
                ", " + "standardImage_Params=" + standardImage +
                ", " + "shouldHideAllImages_Boolean=" + shouldHideAllImages +
                ", " + "underswipeActions_List=" + underswipeActions +
                ", " + "indentRow_Integer=" + indentRow +
                ", " + "mainText_StringAttributeData=" + mainText +
                ", " + "mainTextHint_StringAttributeData=" + mainTextHint +
                ", " + "headerText_StringAttributeData=" + headerText +
                "}" + super.toString();
    }
}
