/*
 * Works out how many meal tickets of a set value fit in a purchase total, the cash left to pay,
 * and how far the next ticket would exceed that remainder. onCreate binds the fields, loads the
 * stored ticket value from shared preferences into the value field, and attaches the calculate
 * handler that writes the three results. metaSpesa, kept in step with the half-expense checkbox,
 * is the shared flag the calculation reads. The options menu opens an about dialog or a dialog
 * that saves a new default ticket value and reloads the field. The save-and-reload path also runs
 * on first launch, when no value is stored yet.
 */
package com.galverio.ticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class TicketCounterActivity extends Activity {
	
	/**
	 * Dialog ids passed to showDialog and dispatched in onCreateDialog.
	 */
	static final int ABOUT_DIALOG = 0;
	
	static final int CHANGE_VALUE_DIALOG = 1;
	
	EditText valoreBuono;
	
	EditText totaleSpesa;
	
	EditText numBuoniDisponibili;
	
	CheckBox rb50;
	
	Button startCalc;
	
	/**
	 * When true, only half of the total is paid with tickets. The checkbox click handler,
	 * onRestoreInstanceState and onCreate set it.
	 */
	Boolean metaSpesa = false;
	
	/**
	 * Built in createChangeValueDialog and read by that dialog's OK button.
	 */
	EditText defaultValueText;
	
	TextView numeroBuoni;
	
	TextView differenzaDaDare;
	
	TextView rimanenza;

	private static final String MY_PREFERENCES = "MyPref";
	
	/**
	 * Stays absent until the first save, which is how checkDefaultTicketValue recognises a first
	 * launch.
	 */
	private static final String TEXT_DATA_KEY = "textData";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Created once and captured by the click listener, so every failed calculation reuses the
        // same dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        
        // Runs before any field is bound. Building the change-value dialog touches no field, and
        // valoreBuono is assigned below before that dialog's OK button can be pressed.
        checkDefaultTicketValue();
        
        valoreBuono = (EditText) findViewById(R.id.editValBuono);
        
        totaleSpesa = (EditText) findViewById(R.id.editTotSpesa);
        
        numBuoniDisponibili = (EditText) findViewById(R.id.editNumBuoniDisponibili);
        
        totaleSpesa.requestFocus();
        
        rb50 = (CheckBox) findViewById(R.id.checkbox);
        
        numeroBuoni = (TextView) findViewById(R.id.numBuoni);
        
        differenzaDaDare = (TextView) findViewById(R.id.resto);
        
        rimanenza = (TextView) findViewById(R.id.rimanenza);
        
        startCalc = (Button) findViewById(R.id.calcola);
        
        // Must follow setContentView because it looks up the value field by id. It replaces the
        // field's text with the stored value, or with the resource default if nothing is stored.
        updatePreferencesData();
        
        startCalc.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		
        		// Empty or non-numeric fields, and a zero ticket value that the count would be
        		// divided by, open the alert instead of reaching parseDouble.
        		if (totaleSpesa.getText().toString() != null && 
        				totaleSpesa.getText().toString().length() != 0 && 
        				valoreBuono.getText().toString() != null && 
        				valoreBuono.getText().toString().length() != 0 &&
        				isNumber(totaleSpesa) && isNumber(valoreBuono) &&
        				Double.parseDouble(valoreBuono.getText().toString()) != 0 &&
        				(numBuoniDisponibili.getText().length() == 0 || isNumber(numBuoniDisponibili))) {
        			
        			Double buoni=0.0;
        			
        			Double resto=0.0;
        			
        			double rim = 0.0;
        			
        			// US formatting always writes '.' as the decimal separator and, without grouping,
        			// no ',' for thousands, so the formatted strings below can be read back with
        			// Double.parseDouble.
        			NumberFormat df = DecimalFormat.getInstance(Locale.US);
        			
        			df.setMaximumFractionDigits(2);
        			
        			df.setGroupingUsed(false);
        			
        			double totSpesa = Double.parseDouble(totaleSpesa.getText().toString());
        			
        			// only half of the expense is paid with tickets
        			if (metaSpesa) {
        				totSpesa = totSpesa/2;
        			}
        			
        			double valoreBuonoTemp = Double.parseDouble(valoreBuono.getText().toString());
        			
        			// Whole tickets that fit in the expense, e.g. 20 / 5.29 = 3.7807... gives 3; the
        			// small margin keeps an exact multiple such as 10.58 / 5.29 from falling one short.
        			buoni = Math.floor(totSpesa/valoreBuonoTemp + 1e-9);
        			
        			// Formatting to two decimals and parsing back trims floating-point noise. For
        			// example, with a total of 20 and a ticket value of 5.29, 3 tickets cover
        			// 15.87, which leaves 4.13.
        			resto = Double.parseDouble(df.format(totSpesa-(buoni.intValue()*valoreBuonoTemp)));
        			
        			// In the same example, 5.29 - 4.13 = 1.16.
        			rim = valoreBuonoTemp-resto;
        			
        			if (numBuoniDisponibili.getText() != null && !numBuoniDisponibili.getText().toString().equals("")) {
        				double numBuoniTemp = Double.parseDouble(numBuoniDisponibili.getText().toString());
            			// The count is capped only when fewer tickets are available. With 2
            			// available in the example, resto becomes 20 - 10.58 = 9.42.
            			if (numBuoniTemp<buoni) {
            				buoni = numBuoniTemp;
            				resto = totSpesa-(buoni*valoreBuonoTemp);
            			}
        			}
        			
        			// add back the half not covered by tickets
        			if (metaSpesa) {
        				// totSpesa already holds the halved amount here. For example, a total of
        				// 20 becomes 10. One ticket leaves 4.71, and resto becomes 14.71, while
        				// rim goes from 0.58 to 1.16.
        				resto+=totSpesa;
        				rim+=rim;
        			}
        			
        			// intValue shows the count without decimals.
        			numeroBuoni.setText(""+buoni.intValue());
        			
        			differenzaDaDare.setText("\u20ac "+df.format(resto));
        			
        			rimanenza.setText("\u20ac "+df.format(rim));
        			
        			InputMethodManager imm = (InputMethodManager)getSystemService(
        				      Context.INPUT_METHOD_SERVICE);
        				// Hides the soft keyboard so it does not cover the results.
        				imm.hideSoftInputFromWindow(totaleSpesa.getWindowToken(), 0);
        			
        			LinearLayout layout = (LinearLayout)findViewById(R.id.resultLayout);
                    // The results area becomes visible only after a calculation that passed the
                    // input checks.
                    layout.setVisibility(View.VISIBLE);
        			
        		} else {
        			
        			alertDialog.setTitle("ALERT");
					alertDialog.setMessage("Inserire sia il valore del buono che il totale della spese");
					// The listener is empty, so the button only closes the alert.
					alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alertDialog.show();
        			
        		}
        	}
        });
        
        if (rb50.isChecked()) {
        	metaSpesa = true;
        	rb50.setChecked(false);
        }
    }
    
    /**
     * Reads metaSpesa from the half-expense checkbox, whose saved tick comes back only after
     * onCreate, e.g. on rotation.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        metaSpesa = rb50.isChecked();
    }
    
    /**
     * Public with a single View parameter, which is the signature the framework needs to call a
     * click handler named in XML.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        if (checked) {
        	metaSpesa = true;
        } else {
        	metaSpesa = false;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the two items handled here; any other item goes to the superclass.
		boolean result = true;
		
        switch (item.getItemId()) {
        
	        case R.id.menu_mod:
	        	showDialog(CHANGE_VALUE_DIALOG);
	            break;
	            
	        case R.id.menu_about:
	        	showDialog(ABOUT_DIALOG);
	        	break; 
        
	        default:
				result = super.onOptionsItemSelected(item);
				break;
        }

        return result;
	}
    
    @Override
	protected Dialog onCreateDialog(int id) {
		
    	Dialog dialog;
    	
    	// With managed dialogs, this runs only the first time each id is shown, and the dialog is
    	// then kept and shown again. So the change-value dialog and its EditText are built once.
    	switch (id) {
    
	    	case ABOUT_DIALOG:
	    		dialog = createAboutDialog();
	    		break;
	    		
	    	case CHANGE_VALUE_DIALOG:
	    		dialog = createChangeValueDialog();
	    		break;
    	
	    	default:
	    		// Unknown ids produce no dialog.
	    		dialog = null;
	    		break;
    	}
    	
		return dialog;
	}
    
    private Dialog createAboutDialog() {
        
        String message = "Skype: <a> example_user</a>" + 
				"<br>" + 
				"Twitter: <a href='https://twitter.com/example_user'>@example_user</a>" + 
				 "<br>" +
				"Email : <a href='mailto://example_user@mail.example'>example_user@mail.example</a>"; 
        
		// The message is HTML, turned into styled text by Html.fromHtml.
		return new AlertDialog.Builder(this).setTitle("ABOUT")
				.setMessage(Html.fromHtml(message))
				.create();
    }
    
    private Dialog createChangeValueDialog() {
    	
    	defaultValueText = new EditText(this);
    	defaultValueText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
    	// No sign but a decimal point allowed, so only digits and one point can be typed.
    	defaultValueText.setKeyListener(DigitsKeyListener.getInstance(false,true));
        
		return new AlertDialog.Builder(this).setTitle("Modificare il valore di default del buono")
				.setView(defaultValueText)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						// The OK button copies the typed value into the ticket field and then
						// persists it. Cancel stores nothing.
						valoreBuono.setText(defaultValueText.getText());
						
						savePreferencesData(defaultValueText);
					}
				})
				.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.create();
    }
    
    @Override
	protected void onPrepareDialog(int id, Dialog dialog) {
    	switch (id) {
    		case CHANGE_VALUE_DIALOG:
				if (dialog.isShowing()) {
				}
				break;
    	}
	}
    
    /**
	 * Stores the text of the given view in the preferences.
	 * @param view The referencing view object.
	 */
	public void savePreferencesData(View view) {
		
		// Open preferences
		SharedPreferences prefs = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
		// commit writes to disk synchronously before updatePreferencesData reads the value back.
		final SharedPreferences.Editor editor = prefs.edit();
		
	    // Get the output view
	    EditText outputView = (EditText) view;
	    
	    // Get the value that needs to be persisted
	    CharSequence textData = outputView.getText();
	    
	    if (textData != null){
		    // Put the String to SharedPreferences
	    	editor.putString(TEXT_DATA_KEY, textData.toString());
			  
	    	// Apply the changes.
	    	editor.commit();
	    }
	    
	    // Reloads the field from preferences, so it shows exactly what was stored.
	    updatePreferencesData();
	  }
	
	/**
	 * Shows the stored ticket value in the ticket value field.
	 */
	private void updatePreferencesData() {
	  
	    //Setting String Value of EditText
		String textData = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).getString(TEXT_DATA_KEY, getString(R.string.valoreBuonoDefault));
		
		// Looked up by id rather than through valoreBuono. It falls back to the valoreBuonoDefault
		// string when no value is saved.
		EditText outputView = (EditText) findViewById(R.id.editValBuono);
		
		outputView.setText(textData);
	}
	
	/**
	 * Tells whether the field's text can be read as a number.
	 */
	private static boolean isNumber(EditText field) {
		try {
			// Empty text throws NumberFormatException and returns false. parseDouble also trims
			// surrounding whitespace before parsing.
			Double.parseDouble(field.getText().toString());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	private void checkDefaultTicketValue() {
		// A null default tells a never-saved value apart from any stored string.
		String textData = getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE).getString(TEXT_DATA_KEY, null);
		System.out.println("checkDefaultTicketValue -> " + textData);
		if (textData == null) {
			// Cancelling this dialog saves nothing, so it opens again at the next launch until a
			// value is confirmed.
			showDialog(CHANGE_VALUE_DIALOG);
		}
	}
}
