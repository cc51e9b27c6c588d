/*
 * Function object that creates a new, empty PropertyChangeRegistry on every call.
 */
package app.events

import androidx.databinding.PropertyChangeRegistry

internal object PropertyRegistryFactory: () -> PropertyChangeRegistry {

      override fun invoke(): PropertyChangeRegistry {
            return PropertyChangeRegistry()
      }
}
