package plans

/**
 * How often a store plan is billed (the ISO 8601 billing period of its last pricing phase).
 */
sealed class BillingPeriod

object WeeklyPeriod : BillingPeriod()

object MonthlyPeriod : BillingPeriod()

object QuarterlyPeriod : BillingPeriod()

object SemiAnnualPeriod : BillingPeriod()

object YearlyPeriod : BillingPeriod()
