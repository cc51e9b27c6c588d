package app.models

/**
 * The task row builder's row decorator (TaskRowBuilder.rowDecorator). The builder creates one per
 * instance and calls nothing on it yet.
 */
class ActionClickListener
