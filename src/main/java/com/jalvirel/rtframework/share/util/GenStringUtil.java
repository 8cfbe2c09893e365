/*
 * Builds text in a StringBuilder and returns all of it from toString. When constructed with true,
 * it also echoes each piece to System.out. The println forms end each line with "\r\n", and the
 * tab forms prefix four spaces per level.
 */
package com.jalvirel.rtframework.share.util;

public class GenStringUtil
{
    StringBuilder m_sb = new StringBuilder();
    boolean m_bOutputConsole = false;

    public GenStringUtil()
    {
    }
    public void print(Object o)
    {
    	// print(String) already echoes to the console
    	print(o.toString());
    }
    
    public void println()
    {
    	println("");
    }
    
    /**
     * The number in tabN sets the indent at four spaces per level, so tab3 prefixes twelve.
     */
    public void tab(Object o)
    {
    	print("    " + o);
    }   
    
    public void tab2(Object o)
    {
    	print("        " + o);
    }
    
    public void tab2ln(Object o)
    {
    	println("        " + o);
    }
    
    public void tab3(Object o)
    {
    	print("            " + o);
    }
    
    public void tab3ln(Object o)
    {
    	println("            " + o);
    }   
 
    public void tab4(Object o)
    {
    	print("                " + o);
    }
    
    public void tab4ln(Object o)
    {
    	println("                " + o);
    }
    
    public void tab5(Object o)
    {
    	print("                    " + o);
    }
    
    public void tab5ln(Object o)
    {
    	println("                    " + o);
    }
    
    
    
    public void tabln(Object o)
    {
    	println("    " + o);
    }    
    
    @Override
    public String toString()
    {
    	return m_sb.toString();
    }

	/**
	 * Calls o.toString(), so a null argument throws NullPointerException.
	 */
	public void println(Object o)
	{
		println(o.toString());
	}

	public void println(String s)
	{
		// Always appends "\r\n", while the console echo uses System.out's own line separator.
		m_sb.append(s + "\r\n");
		
    	if (m_bOutputConsole)
    	{
    		System.out.println(s);    		
    	}		
	}

	public GenStringUtil(boolean bOutputConsole) 
	{
		m_bOutputConsole =  bOutputConsole;		
	}

	public void print(String s)
	{		
		m_sb.append(s);
    	if (m_bOutputConsole)
    	{
    		System.out.print(s);
    	}
	}
	
	public void println(int i)
	{
		m_sb.append(i + "\r\n");
		
    	if (m_bOutputConsole)
    	{
    		System.out.println(i);    		
    	}		
	}    

	/**
	 * Appends without the console echo that the other print and println forms perform.
	 */
	public void print(int i) 
	{
		m_sb.append(i);		
	}
	
 	
    
}
