package app.sequence

/** Base of the sequence helper objects. */
abstract class SequenceUtilsBase
