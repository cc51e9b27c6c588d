/*
 * A state that holds an optional settings model. Its equality and hash depend only on that model,
 * so two instances with equal models, or both with null, are equal.
 */
package app.donotdisturb

import com.obmevia.sightplanlib.model.doNotDisturb.DoNotDisturbSettingsModel

class NormalState(val settingsModel: DoNotDisturbSettingsModel?) : CurrentStatus() {

    override fun toString(): String {
        return "Normal(settingsModel=$settingsModel)"
    }

    override fun hashCode(): Int {
        // A null model hashes to 0, which matches equals treating two null models as equal.
        return settingsModel?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NormalState) {
            return false
        }

        if (settingsModel != other.settingsModel) {
            return false
        }
        return true
    }
}
