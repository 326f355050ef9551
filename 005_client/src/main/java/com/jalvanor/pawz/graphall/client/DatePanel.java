/*
 * Builds a Swing panel for choosing a "From" and "To" date and for managing named favorites, with
 * both dates defaulting to the day before the panel was created. The constructor only stores the
 * table model, server address and user name and creates one InfoProvider. methodExecute must be
 * called afterwards to build the components and wire their listeners. In applet mode the ap field
 * must be set before that call, and integrator must be set before New or Plot is pressed. Month
 * and year listeners resize each row's day list to the chosen month, with February depending on
 * leap year. New, Delete and Plot fill fields on the shared InfoProvider and run it on a fresh
 * thread, and its favSave, favDelete and favPlot flags carry state between this panel and that
 * thread.
 */
package com.jalvanor.pawz.graphall.client;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;

/** This class provides Graphical User Interface components (labels, textarea,
  * buttons and comboboxes) to the Date Panel, and provides necessary action methods to be
  * implemented on these user interface components.
  */
public class DatePanel extends JPanel implements ActionListener,Cloneable
{
	/**
	 * Its row count decides whether New may define a favorite, and column 4 of each row supplies
	 * the items sent with that favorite.
	 */
	public InfoTableModel infoTableModel;
	/**
	 * A single instance serves all three buttons: each press starts a new Thread on this same
	 * object, so the fields set just before start() are what that thread sees.
	 */
	public InfoProvider infoProvider;
	public Integrator integrator;
	public InfoTable infoTable;
    public FavoriteNames favoriteNames;
    public String serverName;
    public String serName;
    public int serverport;
    public int sport;
    /**
     * Holds the name typed in the New dialog until addFavToCombo adds it to favCombo and clears
     * it.
     */
    public Object favName=null;
	/**
	 * Index matches Calendar.MONTH, so index 0 is January and 11 is December.
	 */
	String mnthValues[]={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	/**
	 * Day lists for 31-day, 30-day and 28-day months; a leap-year February gets "29" appended to
	 * the 28-day list.
	 */
	String dayValues1[]={"1","2","3","4","5","6","7","8","9","10","11","12","13",
								"14","15","16","17","18","19","20","21","22","23",
								"24","25","26","27","28","29","30","31"};
    String dayValues2[]={"1","2","3","4","5","6","7","8","9","10","11","12","13",
								"14","15","16","17","18","19","20","21","22","23",
								"24","25","26","27","28","29","30",};
    String dayValues3[]={"1","2","3","4","5","6","7","8","9","10","11","12","13",
								"14","15","16","17","18","19","20","21","22","23",
								"24","25","26","27","28",};
	String yrValues[];

    /**
     * Receives the '$'-separated favorite names from getFavNames in methodExecute.
     */
    String favList=new String();
    String favNames=new String();
    String usrName="";
    public Thread favthread;
    /**
     * Index of the button chosen in the delete confirmation; 0 is "Ok".
     */
    int option;

    public JComboBox mnthCombobox1;
    public JComboBox mnthCombobox2;

	JOptionPane jOptPane;

	JLabel label1;
	JLabel label2;
	JLabel label3;
	JComboBox dayCombobox1;
	JComboBox dayCombobox2;
	JComboBox yrCombobox1;
	JComboBox yrCombobox2;
	public JComboBox favCombo;
	JButton newButton;
	JButton delButton;
	JButton plotButton;
	JTextArea helpTextArea;
	JSeparator separator;

    public String i;
	/**
	 * curMnth is a zero-based month held as text, such as "0" for January; curDay and curYr hold
	 * the matching day and year of the default date.
	 */
	public String curMnth;
	public String curDay;
	public String curYr;

	/**
	 * Created with the object, so "today" is the moment the panel was constructed, not the moment
	 * methodExecute runs.
	 */
	public GregorianCalendar cal = new GregorianCalendar();
	ComponentUI targetUI;
	GridBagLayout gbl;
	BorderLayout bl;
	GridBagConstraints gbc;
	public Applet ap;
	public InfoTableModel getTableModel;

        /** Constructor of DatePanel, assigns the values to its
          * local data members.
	  * @param getTableModel as a parameter passes InfoTableModel data.
	  * @param serName as a parameter passes the server name.
	  * @param sport as a parameter passes port number of server.
	  * @param usrname as a parameter passes the user name.
	  */
	public DatePanel(InfoTableModel getTableModel,String serName,int sport,String usrname)
	{
		// No components exist yet; methodExecute creates them.
		infoTableModel=getTableModel;
		serverName=serName;
		serverport=sport;
                usrName=usrname;
                // Created here so that every button handler shares the same provider and its
                // flags.
                infoProvider=new InfoProvider(serverName,serverport);
	}

	/**
	  * Getting the names of the favorites, separated by '$'.
	  *
	  */
	public String getFavNames()
	{
		// This local variable hides the favNames field, which stays unchanged.
		String favNames=new String();
                if(GraphClient.isStandalone==false)
		{

			// In applet mode the names are fetched relative to the applet's code base, so ap must
			// be non-null here.
			URL url=null;
			url=ap.getCodeBase();
			favoriteNames=new FavoriteNames(url);
			favNames=favoriteNames.fetchFavoriteNames();

		}
		else   // standalone
		{
			// StringTokenizer skips the leading, trailing and repeated '$' characters, so this
			// fixed list yields seven names.
			favNames="$nk$f2$f3$f4$fav1$fav2$sun2$";
		}
		return favNames;
	}

        /** Adds the DatePanel user interface components to the panel and also
          * adds action listeners which are necessary for the user interface
          * components to perform the corresponding actions.
	  */
	public void methodExecute()
	{
		setBackground(new Color(212,208,200));

    	gbl=new GridBagLayout();
    	bl=new BorderLayout();
    	gbc=new GridBagConstraints();
		separator=new JSeparator();

        // temp becomes the zero-based month index used to select the month comboboxes, and tempYr
        // becomes the last year placed in the year lists.
        int tempYr=0;
        int temp=0;

		// The default date is yesterday. On 1 January it rolls back to 31 December of the previous
		// year: for a current year of 2010 this gives curYr "2009", curMnth "11" and curDay "31".
		if (cal.get(Calendar.DAY_OF_MONTH)==1 && cal.get(Calendar.MONTH)==0)
		{
			curYr=new String(cal.get(Calendar.YEAR)-1+"");
			tempYr=Integer.parseInt(curYr);

			curMnth= new String("11");
			temp=Integer.parseInt(curMnth);
			curDay= new String("31");
		}
		else if (cal.get(Calendar.DAY_OF_MONTH)==1)
		{
			// On the first of any later month, the previous month's last day is chosen. For
			// example, 1 March gives curMnth "1" and curDay "28", or "29" when the current year is
			// a leap year.
			curMnth=new String(cal.get(Calendar.MONTH)-1+"");
			temp=Integer.parseInt(curMnth);
			if (curMnth.equals("0")||curMnth.equals("2")||curMnth.equals("4")||
			curMnth.equals("6")||curMnth.equals("7")||curMnth.equals("9")||
			curMnth.equals("11")) curDay= new String("31");
			else if (curMnth.equals("3")||curMnth.equals("5")||curMnth.equals("8")||
			curMnth.equals("10")) curDay= new String("30");
			else if (curMnth.equals("1"))
			{
				curDay= new String("28");
				if (isLeapYear(Integer.toString(cal.get(Calendar.YEAR)))) curDay= new String("29");
			}
			curYr=new String(cal.get(Calendar.YEAR)+"");
			tempYr=Integer.parseInt(curYr);
		}
		else
		{
			// On any other day, yesterday falls in the same month: 15 June gives curDay "14" and
			// curMnth "5".
			curDay=new String(cal.get(Calendar.DAY_OF_MONTH)-1+"");
			curMnth=new String(cal.get(Calendar.MONTH)+"");
			temp=Integer.parseInt(curMnth);
			curYr=new String(cal.get(Calendar.YEAR)+"");
			tempYr=Integer.parseInt(curYr);
		}

    	helpTextArea=new JTextArea();
    	helpTextArea.setBackground(new Color(212,208,200));
    	helpTextArea.setEditable(false);
    	Font font=new Font("Helvetica",Font.PLAIN,11);
    	helpTextArea.setFont(font);
    	helpTextArea.setText("Select the dates to plot");

    	label1 = new JLabel("From ");
    	label2 = new JLabel("To ");
    	label3 = new JLabel("Favorites");

    	label1.setFont(font);
    	label2.setFont(font);
    	label3.setFont(font);

    	mnthCombobox1 = new JComboBox(mnthValues);
    	mnthCombobox2 = new JComboBox(mnthValues);

		// curMnth is always in 0–11 here, so exactly one branch builds the day lists, sized to the
		// default month so that curDay is present when it is selected below.
		if(curMnth.equals("0")||curMnth.equals("2")||curMnth.equals("4")||
		curMnth.equals("6")||curMnth.equals("7")||curMnth.equals("9")||
		curMnth.equals("11"))
		{
			dayCombobox1 = new JComboBox(dayValues1);
			dayCombobox2 = new JComboBox(dayValues1);
		}
		else if(curMnth.equals("3")||curMnth.equals("5")||curMnth.equals("8")||
		curMnth.equals("10"))
		{
			dayCombobox1 = new JComboBox(dayValues2);
			dayCombobox2 = new JComboBox(dayValues2);
		}

		else if (curMnth.equals("1"))
		{
			dayCombobox1=new JComboBox(dayValues3);
			dayCombobox2=new JComboBox(dayValues3);
			if (isLeapYear(curYr))
			{
				dayCombobox1.addItem("29");
				dayCombobox2.addItem("29");
			}
		}

		yrCombobox1 = new JComboBox();

		yrCombobox2 = new JComboBox();

		// Both year lists run from 1999 up to and including tempYr, in ascending order.
		for (int y=1999; y<=tempYr; y++)
        {
        	i = Integer.toString(y);
		    yrCombobox1.addItem(i);
		    yrCombobox2.addItem(i);
		}

		// When the default is December of last year (1 January), one year past the loop end is
		// appended; this puts the current year back in the list, since tempYr was set to last year.
		if (temp==11 && tempYr<cal.get(Calendar.YEAR))
			{
				tempYr=tempYr+1;
				i = Integer.toString(tempYr);
				yrCombobox1.addItem(i);
				yrCombobox2.addItem(i);
			}
		favList = getFavNames();
		StringTokenizer stk=new StringTokenizer(favList,"$");
		int count=stk.countTokens();
		// Slot 0 is kept for the placeholder, so favorite names occupy indices 1 through count.
		// The seven standalone names give an array of eight entries.
		Object favObjects[]=new Object[count+1];
		favObjects[0]="";
		for(int i=0;i<count;i++)
		{
		favObjects[i+1]=stk.nextToken();
		}
		// Index 0 holds the "-none-" placeholder, which the favCombo, Delete and Plot handlers
		// test for by index or by text.
		favObjects[0]=new String("-none-");
		favCombo=new JComboBox(favObjects);

    	newButton=new JButton("New");
    	delButton=new JButton("Delete");
    	plotButton=new JButton("Plot");
      	// Starts disabled because "-none-" is the initial selection; the favCombo listener enables
      	// it later.
      	plotButton.setEnabled(false);

    	// These selections are made before any listener is attached, so they do not trigger the
    	// day-list rebuilding below.
    	mnthCombobox1.setSelectedIndex(temp);
    	dayCombobox1.setSelectedItem(curDay);
    	yrCombobox1.setSelectedItem(curYr);

    	mnthCombobox2.setSelectedIndex(temp);
    	dayCombobox2.setSelectedItem(curDay);
    	yrCombobox2.setSelectedItem(curYr);


    	// Rows used are 0 for the help text, 1 for "From", 3 for "To", 4 for the separator, 5 for
    	// favorites and 7 for the buttons; rows 2 and 6 hold nothing.
    	setLayout(gbl);

    	//adding helpTextArea to the panel
    	gbc.gridwidth=GridBagConstraints.REMAINDER;
    	gbc.insets=new Insets(0,0,0,0);
    	gbc.gridx=0;
    	gbc.gridy=0;
    	add(helpTextArea,gbc);

    	//adding the "From" row
    	gbc.gridwidth=1;
    	gbc.gridx=0;
    	gbc.gridy=1;
    	gbc.insets=new Insets(10,0,10,10);
		add(label1,gbc);
		gbc.gridx=1;
		gbc.gridy=1;
		gbc.insets=new Insets(10,0,10,10);
		add(mnthCombobox1,gbc);
		gbc.gridx=2;
		gbc.gridy=1;
		gbc.insets=new Insets(10,0,10,10);
		add(dayCombobox1,gbc);
		gbc.gridx=3;
		gbc.gridy=1;
		gbc.insets=new Insets(10,0,10,10);
		add(yrCombobox1,gbc);

    	//adding the "To" row
    	gbc.gridx=0;
    	gbc.gridy=3;
    	gbc.insets=new Insets(0,0,10,10);
		add(label2,gbc);
		gbc.gridx=1;
		gbc.gridy=3;
		gbc.insets=new Insets(0,0,10,10);
		add(mnthCombobox2,gbc);
		gbc.gridx=2;
		gbc.gridy=3;
		gbc.insets=new Insets(0,0,10,10);
		add(dayCombobox2,gbc);
		gbc.gridx=3;
		gbc.gridy=3;
		gbc.insets=new Insets(0,0,10,10);
		add(yrCombobox2,gbc);

		//Seperator for the favorites
		separator.setBorder(new LineBorder(new Color(1,0,0)));
		separator.setPreferredSize(new Dimension(300,1));
		gbc.gridx=0;
    	gbc.gridwidth=GridBagConstraints.REMAINDER;
    	// The same gbc is reused and never reset, so this HORIZONTAL fill also applies to every
    	// component added after the separator.
    	gbc.fill=GridBagConstraints.HORIZONTAL;
    	gbc.gridy=4;
    	gbc.insets=new Insets(0,5,10,5);
		add(separator,gbc);

    	//adding the favorites label and combobox
    	gbc.gridx=0;
    	gbc.gridy=5;
    	gbc.insets=new Insets(0,5,10,10);
		add(label3,gbc);
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.gridx=1;
		gbc.gridy=5;
		gbc.insets=new Insets(0,0,10,10);
		add(favCombo,gbc);

    	// gridwidth is set back to 1 because favCombo was added with REMAINDER.
    	gbc.gridwidth=1;
    	gbc.gridx=0;
    	gbc.gridy=7;
    	gbc.insets=new Insets(0,10,0,10);
    	add(newButton,gbc);
    	gbc.gridx=1;
    	gbc.gridy=7;
    	gbc.insets=new Insets(0,0,0,10);
    	add(plotButton,gbc);
    	gbc.gridx=2;
    	gbc.gridy=7;
    	gbc.insets=new Insets(0,0,0,0);
    	add(delButton,gbc);

    	targetUI=UIManager.getUI(this);

		//this action performed will take care of setting the no of days in a month
		//when the Month combobox1 changed
		mnthCombobox1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (e.getSource()==mnthCombobox1)
				{
					// The selection is taken before the list changes so that the same day can be
					// kept, or clamped, once the list is rebuilt.
					int monthSelected=mnthCombobox1.getSelectedIndex();
					int dateSelected=dayCombobox1.getSelectedIndex();
					int maxdateindex=0;
					if (monthSelected ==0 || monthSelected ==2	|| monthSelected ==4 || monthSelected ==6 || monthSelected ==7
					|| monthSelected ==9 || monthSelected ==11)
                    {
						// removeItem does nothing for an entry that is absent, so removing and
						// then re-adding leaves "29", "30" and "31" present exactly once and in
						// order at the end of the list.
						dayCombobox1.removeItem("29");
						dayCombobox1.removeItem("30");
						dayCombobox1.removeItem("31");
						dayCombobox1.addItem("29");
						dayCombobox1.addItem("30");
						dayCombobox1.addItem("31");
						maxdateindex=30;
					}
					//feb month
					if (monthSelected == 1 )
						{
							dayCombobox1.removeItem("31");
							dayCombobox1.removeItem("30");
							dayCombobox1.removeItem("29");
							maxdateindex=27;
							// February's length is taken from the year selected in this same
							// "From" row.
							Object selectedYear=yrCombobox1.getSelectedItem();
                            i=selectedYear.toString();
							if (isLeapYear(i))
                       			 {
								dayCombobox1.addItem("29");
								maxdateindex=28;
                       			 }
                            }
						if (monthSelected == 3|| monthSelected ==5 || monthSelected ==8 || monthSelected ==10)
                                {
	                                dayCombobox1.removeItem("29");
									dayCombobox1.removeItem("30");
									dayCombobox1.removeItem("31");
									dayCombobox1.addItem("29");
									dayCombobox1.addItem("30");
									maxdateindex=29;
                                }
                        // Keeps the chosen day if it still exists, otherwise selects the last day.
                        // Switching from 31 January (index 30) to February of a common year gives
                        // a maximum index of 27, so "28" is selected.
                        if(dateSelected<=maxdateindex)
							dayCombobox1.setSelectedIndex(dateSelected);
						else dayCombobox1.setSelectedIndex(maxdateindex);
				}
			}
		});

		//sets the number of days of a particular month when the combobox2 changed
		mnthCombobox2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (e.getSource()==mnthCombobox2)
				{
                    // Applies the same rebuild to the "To" row, using its own day and year
                    // comboboxes.
                    int monthSelected=mnthCombobox2.getSelectedIndex();
                    int dateSelected=dayCombobox2.getSelectedIndex();
                    int maxdateindex=0;
                    if (monthSelected ==0 || monthSelected ==2 ||monthSelected ==4 ||monthSelected ==6 || monthSelected ==7 ||
                    monthSelected ==9 ||monthSelected ==11)
                     {
                    	dayCombobox2.removeItem("29");
                    	dayCombobox2.removeItem("30");
                    	dayCombobox2.removeItem("31");
                    	dayCombobox2.addItem("29");
				        dayCombobox2.addItem("30");
				        dayCombobox2.addItem("31");
				        maxdateindex=30;
					}
					//feb month
					if (monthSelected == 1 )
					{
						dayCombobox2.removeItem("31");
						dayCombobox2.removeItem("30");
                        dayCombobox2.removeItem("29");
                        maxdateindex=27;
                        Object selectedYear=yrCombobox2.getSelectedItem();
                        i=selectedYear.toString();
						if (isLeapYear(i))
                        {
							dayCombobox2.addItem("29");
							maxdateindex=28;
                       	}
	                }
					if (monthSelected == 3 ||monthSelected ==5 || monthSelected ==8 ||monthSelected ==10)
                    {
						dayCombobox2.removeItem("29");
						dayCombobox2.removeItem("30");
                        dayCombobox2.removeItem("31");
                        dayCombobox2.addItem("29");
                        dayCombobox2.addItem("30");
				        maxdateindex=29;
                    }
					if(dateSelected<=maxdateindex)
                    	dayCombobox2.setSelectedIndex(dateSelected);
					else dayCombobox2.setSelectedIndex(maxdateindex);
				}
			}
		});

		//keeps the February day list in step with the selected year
		yrCombobox1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// Only February depends on the year; the null check comes before the selected
				// item's text is parsed.
				if (mnthCombobox1.getSelectedIndex()==1 && yrCombobox1.getSelectedItem()!=null)
					updateFebDays(yrCombobox1,dayCombobox1);
			}
		});

		yrCombobox2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				if (mnthCombobox2.getSelectedIndex()==1 && yrCombobox2.getSelectedItem()!=null)
					updateFebDays(yrCombobox2,dayCombobox2);
			}
		});

                // Builds the request for a new favorite from the plotted rows and sends it on a
                // background thread. favSave tells the provider whether a save was requested.
                newButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				int count=0;
				String tableRow=null;
				String favAndUser=null;
				count=infoTableModel.getRowCount();
				// With no plotted rows there is nothing to save, so the handler stops with favSave
				// cleared.
				if(count==0) //favorites can not be defined until the table is populated with values.
				{
					new ErrorMessage("<html>Plot graphs and then click 'New' <p>to define favorites</html>");
					infoProvider.favSave=false;
					return;
				}
				else
                {
                    		// Returns null when the dialog is cancelled, which leads to the early
                    		// return below.
                    		Object value=JOptionPane.showInputDialog(Integrator.thisApplet,"Please enter a name for the favorite","Favorite name",JOptionPane.QUESTION_MESSAGE,null,null,"");
                    		value=(value!=null)?(value.toString().trim()):(null) ;
                    		if(value==null)
					{
						infoProvider.favSave=false;
		    				return;
		    			}
		    			favName=value.toString();
		    			if((value.equals(""))||(value.equals(" ")))
					{
						new ErrorMessage("<html>Enter a Favorite name and then press Ok</html>");
		    				infoProvider.favSave=false;
		    				return;
		    			}
					else
		    			{
		    				infoProvider.favSave=true;
		    			}
                    			// The first token has the form name^user, for example "sales^ops",
                    			// with an empty user part when usrName is null.
                    			favAndUser=value.toString().concat("^").concat((usrName==null)?(""):(usrName));
					Vector tok=new Vector(count + 1);
					tok.add(0,favAndUser);
					for(int i=0;i<count;i++)
					{
						tableRow=(String) infoTableModel.getObject(i,4);
						// Each '<' character is a delimiter, so only the text before the first '<'
						// is kept: "cpu<<host" adds "cpu".
						StringTokenizer stk=new StringTokenizer(tableRow,"<<");
	   	     				tok.add(i+1,stk.nextToken());

					}
					try
					{
	     				infoProvider.tokens=tok;
                        			infoProvider.usrName=usrName;
                				// integrator must be non-null here, because the new thread is
                				// recorded in its infoThread field.
                				favthread=new Thread(infoProvider);
                				integrator.infoThread=favthread;
        	     				favthread.start();
                			} catch(Exception ex )
                			{
                				ex.printStackTrace();
                			}

                }

			}
		});

                delButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
                        {
                                        Object selectedItem=favCombo.getSelectedItem();
			                String fav=selectedItem.toString();
					fav=fav.trim();
					// Deleting is refused for the placeholder entry and while a favorite plot is
					// in progress (favPlot is true).
					if(fav.equals("-none-"))
					{
						new ErrorMessage("<html>Select a favorite name from the list, <p> then click Delete </html>");
						infoProvider.favDelete=false;
						return;
					}
					if(infoProvider.favPlot==true)
					{
						new ErrorMessage("<html>Favorite plot is in progress.<p> can not delete a favorite while ploting. </html>");
						infoProvider.favDelete=false;
                                                return;

					}

					jOptPane=new JOptionPane();
	                		Object options[]={"Ok","Cancel"};
	                		option=JOptionPane.showOptionDialog(null,"Are you sure you want to delete the favorite '" + fav + "' ?","Warning",JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,null,options,options[0]);
			                // Closing the dialog returns a value other than 0, so it is treated
			                // like "Cancel".
			                if(option==0)
				        {
                			// The entry leaves the combobox before the background thread runs;
                			// that thread reads favDelete and favSelected from the provider.
                			favCombo.removeItem(selectedItem);
					infoProvider.favDelete=true;
					try
					{
                                        	infoProvider.favSelected=fav;
						infoProvider.usrName=usrName;
		               			favthread=new Thread(infoProvider);
			               		favthread.start();
					}
    					catch(Exception ex )
			               	{
                				ex.printStackTrace();
			               	}

				        }

			}
		});

		//Plot is enabled only when a favorite other than "-none-" is selected
		favCombo.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent e)
		{
                        // Index 0 is the "-none-" placeholder, so Plot is enabled only for a real
                        // favorite.
                        if(favCombo.getSelectedIndex()!=0)
			{

				plotButton.setEnabled(true);

			}
			else
			{
				plotButton.setEnabled(false);
			}

		}
		});

		//Plotting the selected favorite
		plotButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
                          // favPlot serves as a guard against concurrent plots: it is set here and
                          // cleared again on the placeholder path below.
                          if(infoProvider.favPlot==true)
				  {
				  System.out.println("Can not plot two favorites simultaneously.");
                                  return;
                                  }
                                  else infoProvider.favPlot=true;
                			Object selectedItem=favCombo.getSelectedItem();
					int j=favCombo.getSelectedIndex();
					String fav=selectedItem.toString();
					fav=fav.trim();

					if(j==0)
					{
						new ErrorMessage("<html>Select a favorite name from the list, <p> then click 'Plot' </html>");
						infoProvider.favPlot=false;
						return;
					} else
					{
						try
						{
						// Wait cursors are shown on the tree panel and on this panel while the
						// provider thread plots the chosen favorite.
						integrator.treePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        				integrator.datePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						integrator.treePanel.setVisible(true);
                        infoProvider.favSelected=fav;
						infoProvider.usrName=usrName;
		                   favthread=new Thread(infoProvider);
			          	   favthread.start();
						} catch(Exception ex )
                		{
                		  ex.printStackTrace();
					}
				}

			}

                });
	}

    /**
     * Assumes a February list of "1" to "28", optionally followed by "29". It drops "29", restores
     * it for a leap year, and clamps the selection: 29 February 2012 switched to 2011 has index
     * 28, which is above the maximum of 27, so "28" is selected.
     */
    private void updateFebDays(JComboBox yrCombo, JComboBox dayCombo)
    {
		int dateSelected=dayCombo.getSelectedIndex();
		int maxdateindex=27;
		dayCombo.removeItem("29");
		if (isLeapYear(yrCombo.getSelectedItem().toString()))
		{
			dayCombo.addItem("29");
			maxdateindex=28;
		}
		if(dateSelected<=maxdateindex)
			dayCombo.setSelectedIndex(dateSelected);
		else dayCombo.setSelectedIndex(maxdateindex);
	}

    /**
     * Applies the Gregorian rule: 2012 and 2000 are leap years, 1900 is not. Text that is not a
     * number makes parseInt throw NumberFormatException.
     */
    public boolean isLeapYear(String year)
    {
		int leapInt=Integer.parseInt(year);
		boolean leapYear=((leapInt%4 == 0) && ((leapInt%100 != 0) || (leapInt%400 == 0)))
;
		return leapYear;
	}

    /**
     * Does nothing; every component is handled by its own anonymous listener added in
     * methodExecute.
     */
    public void actionPerformed(ActionEvent e)
    {

	}

    /**
	  * Adds the Favorite name to favoritesCombo
	  *
	  */
	public void addFavToCombo()
	{
		// Adds the name from the last New dialog. Selecting it runs the favCombo listener, which
		// enables Plot because the new entry is not at index 0.
		if(favName!=null)
		{
			favCombo.addItem(favName);
			favCombo.setSelectedItem(favName);
		}
		// Cleared so that a second call without a new dialog adds nothing.
		favName=null;

	}


}
