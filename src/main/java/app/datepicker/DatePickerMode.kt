package app.datepicker

/** Whether a date or time picker sets the start or the end of a range. */
enum class DatePickerMode {
    START,
    END
}
