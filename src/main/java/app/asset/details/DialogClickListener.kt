/*
 * One dialog click listener serves four dialogs, and the variant chooses which one. owner,
 * firstArg and secondArg are cast to whatever that variant needs, and which is the index of the
 * picked item. Variant 0 forwards a chosen removal status. Variant 1 updates one enum field of a
 * package and records the change in a database batch. Variant 2 applies a people-list sort, and
 * any other value opens a call picker for a task's user.
 */
package app.asset.details

import android.content.DialogInterface
import app.assignment.ui.TaskInfoRowsController
import app.packages.PackageViewModel
import app.packages2.PeopleFilterSettings
import app.database2.DatabaseManager
import app.di2.AppSession
import app.dispatch.DispatchRunnable
import com.obmevia.sightplanlib.model.PeopleSectionMode
import com.obmevia.sightplanlib.model.SPPackage
import com.obmevia.sightplanlib.model.packages.PackageEnum
import com.obmevia.sightplanlib.model.packages.SPPackageCarrier
import com.obmevia.sightplanlib.model.packages.SPPackageCondition
import com.obmevia.sightplanlib.model.packages.SPPackageSubType
import com.obmevia.sightplanlib.model.task.SPProgressItem
import com.obmevia.sightplanlib.model.user.SPUser
import com.obmevia.sightplanmobile.assets.fragments.AssetRemovalStatusDialogFragment
import com.obmevia.sightplanmobile.packages.edit_package.EditPackageActivity
import com.obmevia.sightplanmobile.peopleSection.fragments.PeopleListSortDialogFragment
import kotlin.jvm.internal.Ref

/**
 * The casts are unchecked, so arguments that do not match the variant throw ClassCastException
 * only at click time.
 */
class DialogClickListener constructor(private val owner: Any, private val variant: Int, private val firstArg: Any?, private val secondArg: Any?): DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, which: Int) {
        when (this.variant) {
            0 -> {
                val clickListener = (this.owner as AssetRemovalStatusDialogFragment).clickListener
                // Nothing happens unless the fragment's listener implements the removal-status
                // interface.
                if (clickListener is AssetRemovalStatusDialogFragment.AssetRemovalStatusInterface) {
                    // firstArg holds the choice labels indexed by which; secondArg is a string
                    // passed through unchanged.
                    val param = this.firstArg as Array<String>
                    clickListener
                        .onRemovalStatusSelected(
                            param[which],
                            this.secondArg as String
                        );
                }

            }
            1 -> {
                val viewModel: PackageViewModel = (this.owner as EditPackageActivity).viewModel;
                val it: SPPackage = this.firstArg as SPPackage;
                val choices: Array<PackageEnum> = this.secondArg as Array<PackageEnum>;
                // which indexes the choice array, so tapping the third row gives choices[2].
                val clickedEnum: PackageEnum = choices[which];
                // both are handed over as references to the batch below
                val existingEnum = Ref.ObjectRef<Any?>();
                val eventName = Ref.ObjectRef<String>();
                eventName.element = "";
                val pendingLiveData = viewModel.pendingLiveData;

                if (clickedEnum is SPPackageCondition) {
                    existingEnum.element = it.packageCondition;
                    // The check compares references: picking the current value sets pending to
                    // true and returns without changing the package or touching the database.
                    if (existingEnum.element === clickedEnum) {
                        pendingLiveData.setValue(true);
                        return
                    }
                    eventName.element = "package-condition-updated";
                    // The package is changed before the batch runs, so the batch sees the new
                    // value while existingEnum keeps the old one.
                    it.packageCondition = clickedEnum;
                } else if (clickedEnum is SPPackageCarrier) {
                    existingEnum.element = it.carrier;
                    if (existingEnum.element === clickedEnum) {
                        pendingLiveData.setValue(true);
                        return
                    }
                    eventName.element = "package-carrier-updated";
                    it.carrier = clickedEnum;
                } else if (clickedEnum is SPPackageSubType) {
                    existingEnum.element = it.subType;
                    if (existingEnum.element === clickedEnum) {
                        pendingLiveData.setValue(true);
                        return
                    }
                    eventName.element = "package-type-updated";
                    it.subType = clickedEnum;
                }

                // The pending live data receives whatever runBatch returns for the runnable built
                // from the package, the old and new values and the event name.
                pendingLiveData.setValue(DatabaseManager.getInstance().runBatch(DispatchRunnable(6, it, existingEnum, clickedEnum, eventName)))
            }
            2 -> {
                // firstArg may be null here and is passed on as a nullable fragment together with
                // the dialog and the picked index.
                val sortMode: PeopleSectionMode = this.secondArg as PeopleSectionMode;
                PeopleListSortDialogFragment.applySortSelection(
                    this.owner as PeopleFilterSettings,
                    this.firstArg as PeopleListSortDialogFragment?,
                    sortMode,
                    d,
                    which
                )
            }
            else -> (this.owner as TaskInfoRowsController)
                .showCallPicker(
                    AppSession.getInstance().user!!,
                    this.firstArg as SPUser,
                    false,
                    false,
                    false,
                    this.secondArg as SPProgressItem
                )
        }
    }
}
