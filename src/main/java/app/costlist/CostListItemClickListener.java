package app.costlist;

import android.view.View;

import app.costlist2.CostListItem;

import com.obmevia.sightplanmobile.feature.assignment.cost.list.epoxy.CostListItemController;

/**
 * One listener class serves every cost row action. switching_field is fixed at construction and
 * picks which of the controller listener's handlers runs, for the row's journal id (subtitle), as
 * the controller's own row listeners do.
 */
public final class CostListItemClickListener implements View.OnClickListener {
    public final int switching_field;
    public final CostListItemController controller;
    public final CostListItem item;

    public CostListItemClickListener(CostListItemController costListItemController, CostListItem costListItemModel, int i) {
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
                this.controller.getListener().onEditClick(this.item.getSubtitle());
                return;
            case 1:
                this.controller.getListener().onEditClick(this.item.getSubtitle());
                return;
            case 2:
                this.controller.getListener().onPlusClick(this.item.getSubtitle());
                return;
            case 3:
                this.controller.getListener().onMinusClick(this.item.getSubtitle());
                return;
            case 4:
                this.controller.getListener().onTitleClick(this.item.getSubtitle());
                return;
            default:
                this.controller.getListener().onMoreInfoClick(this.item.getSubtitle());
                return;
        }
    }
}
