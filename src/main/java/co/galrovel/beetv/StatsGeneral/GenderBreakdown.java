/*
 * Empty Serializable class with no fields, so instances hold no data.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;

public class GenderBreakdown implements Serializable
{
}
