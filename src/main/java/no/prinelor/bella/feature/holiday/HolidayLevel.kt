package no.prinelor.bella.feature.holiday

/**
 * How much holiday the user wants, from the settings slider (see HolidayUseCase); declared in
 * rising order, so levels compare with >=.
 */
enum class HolidayLevel {
    OFF,
    LOW,
    MEDIUM,
    HIGH
}
