/*
 * Serializable class with no members, so instances carry no data.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;

public class RecentVisitor implements Serializable
{
}
