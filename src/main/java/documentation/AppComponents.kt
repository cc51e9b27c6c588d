package documentation

/**
 * A dagger module handed to the project-from-template component (its prideZaModule); it holds no
 * state.
 */
class AppComponents
