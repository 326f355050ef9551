/*
 * Holds one counter's name, id, unit and an optional array of sampled values. allocateValueList
 * creates the array with every slot at -1, setValue fills slots, fillHole interpolates the gaps
 * and zeroes whatever is still missing, and getValueList returns the array itself rather than a
 * copy. The read flag is only stored and returned.
 */
package com.jalvanor.pawz.graphall.client;

import java.io.Serializable;

public class EcpgfCounter implements Serializable
{
	public int			nId;			// Counter id
	private int			nIndex;			// Not used
	public String		strName;		// Counter name
	private String		uom;
	private double		valueList[];
	private boolean		readData;

	public EcpgfCounter()
	{
		nId = 0;
		strName = null;
		uom = null;
		readData = false;
	}

	public EcpgfCounter(String name, int id, String unit)
	{
		nId = id;
		strName = name;
		uom = unit;
		valueList = null;
		readData = false;
	}

	@Override
	public String toString()
	{
		// Joins name, unit and id with tildes, so name CPU, unit % and id 7 give CPU~%~7.
		return strName + "~" + uom + "~" + nId;
	}

	public int getId()
	{
		return nId;
	}

	public String getName()
	{
		return strName;
	}

	public String getUom()
	{
		return uom;
	}

	/**
	 * Any exception, such as one from a negative size, is rethrown as EcpgfException with its
	 * message. A size of zero yields an empty array.
	 */
	public void allocateValueList(int nDataPoints) throws EcpgfException
	{
		try
		{
			valueList = new double[nDataPoints];

			for (int i = 0; i < nDataPoints; i++)
			{
				valueList[i] = -1;
			}
		}
		catch (Exception e)
		{
			throw new EcpgfException(e.getMessage());
		}
	}

	public void setValue(int index, double value)
	{
		// Writes are dropped without error before allocation or at an index past the end of the
		// array.
		if (valueList == null) return;
		if (index >= valueList.length) return;

		this.valueList[index] = value;
	}

	public double[] getValueList()
	{
		return this.valueList;
	}

	public boolean valueListAllocated()
	{
		if (this.valueList == null) return false;
		return true;
	}

	// Missing data points are negative. Interpolate them linearly from
	// the neighbouring known values; whatever is still missing becomes 0.
	//
	public void fillHole(int nDumpInterval)
	{
		int nItems;

		if (this.valueList == null) return;

		nItems = this.valueList.length;

		if (nDumpInterval > 0 && nItems > 0)
		{
			// Any negative value counts as missing, not just -1. From each known value followed by
			// a missing one, the search looks ahead up to 5 steps, or nDumpInterval steps when
			// that is larger, for the next known value and fills the gap in equal steps. Example
			// with interval 1 and [10,-1,-1,40,50]: k ends at 3, the step is (40-10)/3 = 10,
			// giving [10,20,30,40,50].
			for (int index = 0; index < (nItems - nDumpInterval); index++)
			{
				if (this.valueList[index] < 0)
				{
					continue;
				}

				if (this.valueList[index + 1] >= 0)
				{
					continue;
				}

				if (nDumpInterval < 5)
				{
					int k;
					for (k = 1; k < (5 + 1); k++)
					{
						if ( (index + k) < (nItems - nDumpInterval) )
						{
							if (this.valueList[index + k] >= 0) break;
						}
						else
						{
							break;
						}
					}

					if (this.valueList[index + k] < 0) continue;

					double avg = (this.valueList[index + k] - this.valueList[index]) / k;

					index++;

					while (this.valueList[index] < 0 && index < (nItems - nDumpInterval))
					{
						this.valueList[index] = this.valueList[index - 1] + avg;
						index++;
					}

					// Steps back so that the for loop's increment lands on the value that closed
					// the gap, which can then start the next search.
					index--;
				}
				else
				{
					// Skip the gap when the value one dump interval ahead is
					// missing as well and has no known neighbour.
					//
					if (this.valueList[index + nDumpInterval] < 0)
					{
						if ((index + nDumpInterval + 1) >= nItems
								||
								(	this.valueList[index + nDumpInterval - 1] < 0
									&&
									this.valueList[index + nDumpInterval + 1] < 0
								)
						)
						{
							continue;
						}
					}

					int k;
					for (k = 1; k < ((nDumpInterval > 5) ? nDumpInterval : 5) + 1; k++)
					{
						if ( (index + k) < (nItems - nDumpInterval) )
						{
							if (this.valueList[index + k] >= 0) break;
						}
						else
						{
							break;
						}
					}

					if (this.valueList[index + k] < 0) continue;

					double avg = (this.valueList[index + k] - this.valueList[index]) / k;

					index++;

					while (this.valueList[index] < 0 && index < (nItems - nDumpInterval))
					{
						this.valueList[index] = this.valueList[index - 1] + avg;
						index++;
					}

					index--;
				}
			} // (index < (nItems - nDumpInterval)) loop
		}

		// This pass also runs when nDumpInterval is not positive, so in that case every missing
		// value simply becomes 0.
		for (int j = 0; j < nItems; j++)
		{
			if (this.valueList[j] < 0)
			{
				this.valueList[j] = 0;
			}
		}
	}

	public void setRead(boolean flag)
	{
		this.readData = flag;
	}

	public boolean isDataRead()
	{
		return this.readData;
	}
}
