/*
 * A shared callback that takes a Boolean and a String and does nothing.
 */
package site.chooser

object NoOpFunction2 : (Boolean, String) -> Unit {
    override fun invoke(p1: Boolean, p2: String) {}
}
