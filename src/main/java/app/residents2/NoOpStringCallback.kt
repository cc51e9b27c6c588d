/*
 * A (String) -> Unit callback that ignores its argument entirely.
 */
package app.residents2

internal object NoOpStringCallback: (String) -> Unit {

      override fun invoke(s:String) { }

}
