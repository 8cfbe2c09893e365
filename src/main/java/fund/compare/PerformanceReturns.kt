/*
 * Mutable holder for nine formatted return strings. Each starts at "-" until EvveZaPerformance
 * fills it.
 */
package fund.compare

class PerformanceReturns() {
    var return1Month: String = "-"
    var return3Month: String = "-"
    var return6Month: String = "-"
    var returnYTD: String = "-"
    var return1Year: String = "-"
    var accReturn3Year: String = "-"
    var accReturn5Year: String = "-"
    var accReturn10Year: String = "-"
    var accReturnInception: String = "-"
}
