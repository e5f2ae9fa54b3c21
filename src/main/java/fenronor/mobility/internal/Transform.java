/*
 * Abstract signal transform whose setLevel defaults to doing nothing.
 */
package fenronor.mobility.internal;

public abstract class Transform extends BaseModel 
{
	public abstract double[] apply(double[] signal);
    
    public void setLevel(int lvl)
    {
    }
}
