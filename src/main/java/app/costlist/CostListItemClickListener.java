package app.costlist;

import android.view.View;

import app.costlist2.CostListItemModel;

import com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy.CostListItemController;

/**
 * One listener class serves every cost row action. switching_field is fixed at construction and
 * picks which controller handler runs.
 */
public final class CostListItemClickListener implements View.OnClickListener {
    public final int switching_field;
    public final CostListItemController controller;
    public final CostListItemModel item;

    public CostListItemClickListener(CostListItemController costListItemController, CostListItemModel costListItemModel, int i) {
        this.switching_field = i;
        this.controller = costListItemController;
        this.item = costListItemModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 and 1 are the two edit handlers, 2 is plus, 3 is minus and 4 is title. Any other
        // value, not only 5, goes to more info.
        switch (this.switching_field) {
            case 0:
                CostListItemController.bindEditClick(this.controller, this.item, view);
                return;
            case 1:
                CostListItemController.bindEditClickSecond(this.controller, this.item, view);
                return;
            case 2:
                CostListItemController.bindPlusClick(this.controller, this.item, view);
                return;
            case 3:
                CostListItemController.bindMinusClick(this.controller, this.item, view);
                return;
            case 4:
                CostListItemController.bindTitleClick(this.controller, this.item, view);
                return;
            default:
                CostListItemController.bindMoreInfoClick(this.controller, this.item, view);
                return;
        }
    }
}
