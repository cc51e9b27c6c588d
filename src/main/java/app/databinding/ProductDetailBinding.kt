/*
 * Binds an asset form view model to a form of text inputs: asset fields and three observable date
 * texts are written into the inputs, and text watchers are attached to carry edits back. Changes
 * come in through setViewModel or onFieldChange, which set bits in mDirtyFlags under a lock.
 * requestRebind later runs executeBindings, which takes and clears those bits and updates only the
 * inputs whose masks match. Bit 0x4000 marks a full refresh and 0x8 a replaced view model, so
 * every input's mask includes both of these plus its own bit. The date texts are registered again
 * on each matching rebind, so their listeners follow the current view model.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import app.asset.AssetFormViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.obmevia.sightplanmobile.R
import kotlin.math.floor

/**
 * Takes the slot array filled by mapBindings and hands its TextInputEditText and TextInputLayout
 * slots to the superclass constructor. The slot order must therefore match the layout the array
 * was built from. Slot 0 holds the root NestedScrollView, which is handled in init instead.
 */
class ProductDetailBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    os: Array<Any?>,
): FormInputsBinding(component, view, os[8] as TextInputEditText, os[22] as TextInputLayout, os[10] as TextInputEditText, os[3] as TextInputEditText, os[12] as TextInputEditText, os[26] as TextInputLayout, os[11] as TextInputEditText, os[25] as TextInputLayout, os[9] as TextInputEditText, os[7] as TextInputEditText, os[6] as TextInputEditText, os[1] as TextInputEditText, os[5] as TextInputEditText, os[2] as TextInputEditText, os[4] as TextInputEditText, os[13] as TextInputEditText) {
    /**
     * Public entry point. mapBindings walks the view tree into 28 slots and puts the views listed
     * in sViewsWithIds at their mapped indices; the private constructor then reads that array.
     */
    constructor(view: View, component: DataBindingComponent?) : this(
        component,
        view,
        ViewDataBinding.mapBindings(component, view, 28, null, sViewsWithIds),
    )

    companion object {
        // Maps view ids to slot indices 14 to 27 for the views that mapBindings collects by id.
        val sViewsWithIds = SparseIntArray()
        init {
            sViewsWithIds.put(R.id.productDocuments, 14)
            sViewsWithIds.put(R.id.productTitleLabel, 15)
            sViewsWithIds.put(R.id.productTypeLabel, 16)
            sViewsWithIds.put(R.id.productLifeExpectancyLabel, 17)
            sViewsWithIds.put(R.id.productTitle, 18)
            sViewsWithIds.put(R.id.productSubtitle, 19)
            sViewsWithIds.put(R.id.productLocation, 20)
            sViewsWithIds.put(R.id.productTime, 21)
            sViewsWithIds.put(R.id.productPhone, 22)
            sViewsWithIds.put(R.id.productLifeExpectancyLabel2, 23)
            sViewsWithIds.put(R.id.productEmail, 24)
            sViewsWithIds.put(R.id.productTitleLabel2, 25)
            sViewsWithIds.put(R.id.productWebsite, 26)
            sViewsWithIds.put(R.id.productDescription, 27)
        }
    }
    /**
     * Created once in init, each with this binding and an index. They are attached to their inputs
     * only on a full refresh in executeBindings.
     */
    val purchaseWatcher: app.databinding.AssetFieldInverseListener
    val weightLbsWatcher: app.databinding.AssetMeasurementInverseListener
    val glCodeWatcher: app.databinding.AssetMeasurementInverseListener
    val weightWatcher: app.databinding.AssetFieldInverseListener
    val lengthWatcher: app.databinding.AssetMeasurementInverseListener
    val orderNumberWatcher: app.databinding.AssetMeasurementInverseListener
    val sizeWatcher: app.databinding.AssetFieldInverseListener
    val heightWatcher: app.databinding.AssetFieldInverseListener
    val retailerWatcher: app.databinding.AssetMeasurementInverseListener
    val lifeExpectancyWatcher: app.databinding.AssetFieldInverseListener
    /**
     * Pending-change bits. It starts with every bit set and is then replaced by 0x4000 when init
     * calls invalidateAll. Bits 0x1 to 0x4 are the date texts, 0x8 is the view model, 0x10 to
     * 0x2000 are single asset fields and 0x4000 is a full refresh. The code reads and writes it
     * only inside synchronized(this).
     */
    var mDirtyFlags: Long = -1L


    /**
     * Variable id 21 is the only id accepted. The cast throws if a value of another type is passed
     * under that id, and returning false tells the caller the id is unknown here.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = when (variableId) {
        21 -> {
            setViewModel(variable as AssetFormViewModel?)
            true
        }
        else -> false
    }

    /**
     * Registers the model as observable slot 3 so that its property changes reach onFieldChange,
     * then sets bit 0x8 so every asset-backed input and date text is recomputed, and schedules a
     * rebind. Passing null still sets the bit; executeBindings then leaves the asset strings null.
     */
    override fun setViewModel(viewModel: AssetFormViewModel?) {
        updateRegistration(3, viewModel)
        this.mViewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(21)
        super.requestRebind()
    }

    /**
     * Property initialisers and init blocks run in source order, so mDirtyFlags already holds -1
     * here and invalidateAll overwrites it. Tags are cleared after mapBindings has used them, and
     * setRootTag ties the root view to this binding.
     */
    init {
        this.glCodeWatcher = AssetMeasurementInverseListener(this, 0)
        this.heightWatcher = AssetFieldInverseListener(this, 1)
        this.orderNumberWatcher = AssetMeasurementInverseListener(this, 1)
        this.purchaseWatcher = AssetFieldInverseListener(this, 2)
        this.retailerWatcher = AssetMeasurementInverseListener(this, 2)
        this.sizeWatcher = AssetFieldInverseListener(this, 3)
        this.weightLbsWatcher = AssetMeasurementInverseListener(this, 3)
        this.weightWatcher = AssetFieldInverseListener(this, 4)
        this.lengthWatcher = AssetMeasurementInverseListener(this, 4)
        this.lifeExpectancyWatcher = AssetFieldInverseListener(this, 0)
        this.timeInput.setTag(null)
        this.subtitleInput.setTag(null)
        this.descriptionInput.setTag(null)
        this.titleInput.setTag(null)
        this.notesInput.setTag(null)
        this.locationInput.setTag(null)
        this.phoneInput.setTag(null)
        this.emailInput.setTag(null)
        this.websiteInput.setTag(null)
        this.addressInput.setTag(null)
        this.cityInput.setTag(null)
        this.zipInput.setTag(null)
        this.countryInput.setTag(null)
        // Slot 0 holds the root scroll view, which is not passed to the superclass.
        val scrollView = os[0] as NestedScrollView
        scrollView.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Replaces the bits instead of OR-ing them in, so earlier pending bits are dropped. 0x4000
     * alone is enough because every mask in executeBindings includes it.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4000L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Routes a change by its registration index: 0 to 2 are the date ObservableFields registered
     * in executeBindings, and 3 is the view model registered in setViewModel. A true result means
     * a bit was set and a rebind is wanted.
     */
    override fun onFieldChange(index: Int, variable: Any?, fieldId: Int): Boolean {
        return when (index) {
            0 -> onChangeViewModelManufactureDateText(variable as ObservableField<*>?, fieldId)
            1 -> onChangeViewModelInstallationDateText(variable as ObservableField<*>?, fieldId)
            2 -> onChangeViewModelPurchaseDateText(variable as ObservableField<*>?, fieldId)
            3 -> onChangeViewModel(variable as AssetFormViewModel?, fieldId)
            else -> false
        }
    }

    /**
     * fieldId 0 is the data binding catch-all id, which an ObservableField raises when it is set;
     * any other id is ignored. Bit 0x1 is matched by mask 0x4009, which refreshes timeInput.
     */
    private fun onChangeViewModelManufactureDateText(viewModelManufactureDateText: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        return true
    }

    /**
     * Same rule as the manufacture date; bit 0x2 is matched by mask 0x400a, which refreshes
     * notesInput.
     */
    private fun onChangeViewModelInstallationDateText(viewModelInstallationDateText: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        return true
    }

    /**
     * Bit 0x4 is matched by mask 0x400c, which refreshes titleInput.
     */
    private fun onChangeViewModelPurchaseDateText(viewModelPurchaseDateText: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        return true
    }

    /**
     * fieldId 0 means the whole model changed and sets 0x8, which refreshes every model-backed
     * input. Each other recognised id sets one bit for one input. For example, 15 sets 0x400,
     * which mask 0x4408 matches to rewrite phoneInput from purchaseCents. Unknown ids return false
     * and cause no rebind.
     */
    private fun onChangeViewModel(viewModel: AssetFormViewModel?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        // size
        if (fieldId == 18) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        // width
        if (fieldId == 24) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        // height
        if (fieldId == 9) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        // depth
        if (fieldId == 6) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        // weight
        if (fieldId == 23) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        // retailer
        if (fieldId == 16) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        // purchase price
        if (fieldId == 15) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        // order number
        if (fieldId == 14) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
            }
            return true
        }
        // GL code
        if (fieldId == 8) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1000L
            }
            return true
        }
        // life expectancy
        if (fieldId == 10) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2000L
            }
            return true
        }
        return false
    }

    /**
     * Takes a snapshot of the pending bits and clears them under the lock, so changes that arrive
     * while it runs are kept for the next pass. It then computes strings only for the set bits and
     * writes only those inputs.
     */
    override fun executeBindings() {
        var lifeExpectancyStr: String? = null
        var manufactureDateTextGet: String? = null
        var orderNumber: String? = null
        var purchaseStr: String? = null
        var depthStr: String? = null
        var widthStr: String? = null
        var weightStr: String? = null
        var glCode: String? = null
        var retailer: String? = null
        var installationDateTextGet: String? = null
        var size: String? = null
        var purchaseDateTextGet: String? = null
        var heightStr: String? = null
        val dirtyFlags: Long = synchronized(this) {
            val flags = this.mDirtyFlags
            this.mDirtyFlags = 0L
            flags
        }
        val viewModel: AssetFormViewModel? = this.viewModel
        // 0x7fff covers every bit from 0x1 through 0x4000, which is every bit this class ever
        // sets.
        if ((dirtyFlags and 0x7fffL) != 0L) {
            // Each mask is 0x4000 OR 0x8 OR the field's own bit; here the own bit is 0x2000, from
            // fieldId 10. A null lifeExpectancy becomes an empty string.
            if ((dirtyFlags and 0x6008L) != 0L && viewModel != null) {
                lifeExpectancyStr = viewModel.asset.lifeExpectancy?.toString() ?: ""
            }
            // Runs even when the view model is null, so updateRegistration(0, null) drops the
            // listener on the old field. Otherwise it moves the listener to the current model's
            // field.
            if ((dirtyFlags and 0x4009L) != 0L) {
                val manufactureDateText: ObservableField<String>? = viewModel?.manufactureDateText
                updateRegistration(0, manufactureDateText)
                if (manufactureDateText != null) {
                    manufactureDateTextGet = manufactureDateText.get()
                }
            }
            if ((dirtyFlags and 0x4808L) != 0L && viewModel != null) {
                orderNumber = viewModel.asset.orderNumber ?: ""
            }
            if ((dirtyFlags and 0x4408L) != 0L && viewModel != null) {
                // Converts cents to units, with null treated as 0. For example, 1250 gives 12.5
                // and shows "12.5", 1200 gives 12.0 and shows "12", and 0 or null shows an empty
                // string.
                val purchase = (viewModel.asset.purchaseCents?.toFloat() ?: 0.0f) / 100
                purchaseStr = if (purchase == 0.0f) {
                    ""
                } else if (purchase == floor(purchase)) {
                    String.format("%d", purchase.toLong())
                } else {
                    String.format("%s", purchase)
                }
            }
            if ((dirtyFlags and 0x4088L) != 0L && viewModel != null) {
                // A null measurement or dIn shows an empty string. A whole value such as 3.0 shows
                // "3", while 3.25 shows "3.25". Width, weight and height below follow the same
                // rule.
                val depth = viewModel.asset.measurement?.dIn
                depthStr = if (depth == null) {
                    ""
                } else if (depth == floor(depth)) {
                    String.format("%d", depth.toLong())
                } else {
                    String.format("%s", depth)
                }
            }
            if ((dirtyFlags and 0x4028L) != 0L && viewModel != null) {
                val width = viewModel.asset.measurement?.wIn
                widthStr = if (width == null) {
                    ""
                } else if (width == floor(width)) {
                    String.format("%d", width.toLong())
                } else {
                    String.format("%s", width)
                }
            }
            if ((dirtyFlags and 0x4108L) != 0L && viewModel != null) {
                val weight = viewModel.asset.measurement?.wtlbs
                weightStr = if (weight == null) {
                    ""
                } else if (weight == floor(weight)) {
                    String.format("%d", weight.toLong())
                } else {
                    String.format("%s", weight)
                }
            }
            if ((dirtyFlags and 0x5008L) != 0L && viewModel != null) {
                glCode = viewModel.asset.glCode ?: ""
            }
            if ((dirtyFlags and 0x4208L) != 0L && viewModel != null) {
                retailer = viewModel.asset.retailer ?: ""
            }
            // Registration slot 1, handled the same way as the manufacture date: cleared when
            // there is no model.
            if ((dirtyFlags and 0x400aL) != 0L) {
                val installationDateText: ObservableField<String>? = viewModel?.installationDateText
                updateRegistration(1, installationDateText)
                if (installationDateText != null) {
                    installationDateTextGet = installationDateText.get()
                }
            }
            if ((dirtyFlags and 0x4018L) != 0L && viewModel != null) {
                size = viewModel.asset.size ?: ""
            }
            // Registration slot 2 follows the same pattern for the purchase date text.
            if ((dirtyFlags and 0x400cL) != 0L) {
                val purchaseDateText: ObservableField<String>? = viewModel?.purchaseDateText
                updateRegistration(2, purchaseDateText)
                if (purchaseDateText != null) {
                    purchaseDateTextGet = purchaseDateText.get()
                }
            }
            if ((dirtyFlags and 0x4048L) != 0L && viewModel != null) {
                val height = viewModel.asset.measurement?.hIn
                heightStr = if (height == null) {
                    ""
                } else if (height == floor(height)) {
                    String.format("%d", height.toLong())
                } else {
                    String.format("%s", height)
                }
            }
        }
        // Views are written only after every string has been computed. Each setText uses the same
        // mask as the value it writes, so a view only receives a value computed in this pass.
        if ((dirtyFlags and 0x4009L) != 0L) {
            TextViewBindingAdapter.setText(this.timeInput, manufactureDateTextGet)
        }
        if ((dirtyFlags and 0x5008L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleInput, glCode)
        }
        // Watchers are attached only on a full refresh, which init triggers, so ordinary rebinds
        // do not add them again.
        if ((dirtyFlags and 0x4000L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.subtitleInput, null, null, null, glCodeWatcher)
            TextViewBindingAdapter.setTextWatcher(this.descriptionInput, null, null, null, heightWatcher)
            TextViewBindingAdapter.setTextWatcher(this.locationInput, null, null, null, orderNumberWatcher)
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, purchaseWatcher)
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, retailerWatcher)
            TextViewBindingAdapter.setTextWatcher(this.websiteInput, null, null, null, sizeWatcher)
            TextViewBindingAdapter.setTextWatcher(this.addressInput, null, null, null, weightLbsWatcher)
            TextViewBindingAdapter.setTextWatcher(this.cityInput, null, null, null, weightWatcher)
            TextViewBindingAdapter.setTextWatcher(this.zipInput, null, null, null, lengthWatcher)
            TextViewBindingAdapter.setTextWatcher(this.countryInput, null, null, null, lifeExpectancyWatcher)
        }
        if ((dirtyFlags and 0x4048L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionInput, heightStr)
        }
        if ((dirtyFlags and 0x400cL) != 0L) {
            TextViewBindingAdapter.setText(this.titleInput, purchaseDateTextGet)
        }
        if ((dirtyFlags and 0x400aL) != 0L) {
            TextViewBindingAdapter.setText(this.notesInput, installationDateTextGet)
        }
        if ((dirtyFlags and 0x4808L) != 0L) {
            TextViewBindingAdapter.setText(this.locationInput, orderNumber)
        }
        if ((dirtyFlags and 0x4408L) != 0L) {
            TextViewBindingAdapter.setText(this.phoneInput, purchaseStr)
        }
        if ((dirtyFlags and 0x4208L) != 0L) {
            TextViewBindingAdapter.setText(this.emailInput, retailer)
        }
        if ((dirtyFlags and 0x4018L) != 0L) {
            TextViewBindingAdapter.setText(this.websiteInput, size)
        }
        if ((dirtyFlags and 0x4108L) != 0L) {
            TextViewBindingAdapter.setText(this.addressInput, weightStr)
        }
        if ((dirtyFlags and 0x4028L) != 0L) {
            TextViewBindingAdapter.setText(this.cityInput, widthStr)
        }
        if ((dirtyFlags and 0x4088L) != 0L) {
            TextViewBindingAdapter.setText(this.zipInput, depthStr)
        }
        if ((dirtyFlags and 0x6008L) != 0L) {
            TextViewBindingAdapter.setText(this.countryInput, lifeExpectancyStr)
        }
    }
}
