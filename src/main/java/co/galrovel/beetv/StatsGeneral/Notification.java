/*
 * Declares nothing beyond Serializable, so each instance is empty.
 */
package co.galrovel.beetv.StatsGeneral;

import java.io.Serializable;

public class Notification implements Serializable
{
}
