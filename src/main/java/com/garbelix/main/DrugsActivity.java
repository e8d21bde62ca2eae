/*
 * Shows the user's drugs in an expandable list, loading either the passive or the active set from
 * DrugData into two parallel lists behind a DrugListAdapter. The add button, and remainder mode on
 * start, open NewDrugActivity for a result; onActivityResult then reloads the list that the
 * StaticValues last activity name and save flag select. In remainder mode a tapped child row, or a
 * save coming back from the passive form, hands that drug's name, id, amount and dose back to the
 * caller and finishes. The isActiveClicked flag follows the list on screen, and DeleteDrug and
 * EditDrug refuse to act while it is set, reading the drug id from the tapped TextView's tag.
 */
package com.garbelix.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garbelix.customListObjects.DrugListAdapter;
import com.garbelix.dbObjects.DrugData;
import com.garbelix.dbObjects.DrugsInRemainderData;
import com.garbelix.enums.DrugsStatus;
import com.garbelix.helpers.DrugCategoryListHelper;
import com.garbelix.helpers.DrugDetailItemsHelper;
import com.garbelix.helpers.StaticValues;
import com.garbelix.partialActivities.HeaderActivity2;

import java.util.ArrayList;

public class DrugsActivity extends HeaderActivity2
{
	/**
	 * Request code for the new-drug form; onActivityResult switches on it to choose how the list
	 * is reloaded.
	 */
	private static final int NEW_DRUG=89;
	private ImageButton parameteres,todays,addBtn,activeBtn,back,archieveBtn;
	private ExpandableListView list;
	private DrugListAdapter exAdpt;
	private ArrayList<DrugDetailItemsHelper> detailElements;
	private ArrayList<DrugCategoryListHelper> categoryElements;
	/**
	 * Read from the launching Intent. When true, the new-drug form opens at once and child taps
	 * return a drug to the caller.
	 */
	private boolean isRemainder=false;
	private static final int EDIT_DRUG=88;
	/**
	 * True while the active set is shown: LoadActive sets it and LoadPassive clears it.
	 */
	private boolean isActiveClicked=false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_drugs);
		back=(ImageButton)findViewById(R.id.BackMain);
		((TextView)this.findViewById(R.id.newsTitle)).setText(R.string.reminderHeader);
		addBtn=(ImageButton)this.findViewById(R.id.addDrud);
		activeBtn=(ImageButton)this.findViewById(R.id.activeDrugs);
		todays=(ImageButton)this.findViewById(R.id.today);
		parameteres=(ImageButton)this.findViewById(R.id.parameters);
		todays.setBackgroundResource(R.drawable.reminder);
		parameteres.setBackgroundResource(R.drawable.parameters);
		list=(ExpandableListView)findViewById(R.id.drugList); 
		list.setIndicatorBounds(5, 5); 
		// The launching Intent must carry extras, because getExtras is used without a null check;
		// a missing key reads as false.
		isRemainder=this.getIntent().getExtras().getBoolean("IsRemainder");
		if(isRemainder)
		{
			Intent i=new Intent(DrugsActivity.this,NewDrugActivity.class);
			Bundle extras=new Bundle();
			extras.putBoolean("isEdit", false);
			// isActiveClicked still holds its initial false here, so the form opened on start is
			// told it did not come from the active list.
			extras.putBoolean("fromActive", isActiveClicked);
			extras.putBoolean("isRemainder", isRemainder);
			i.putExtras(extras);
			startActivityForResult(i, NEW_DRUG);
		}
		super.onCreate(savedInstanceState);
		addBtn.setBackgroundResource(R.drawable.add_drugs);
		activeBtn.setBackgroundResource(R.drawable.active_drugs_active);
		LoadPassive();
	}
	
	/**
	 * Rebuilds both lists from the cursor for the given DrugsStatus value and installs a new
	 * adapter over them. Each row adds one entry to each list in cursor order, so index n in both
	 * lists is the same drug; the child click handler and getDrugs rely on this. With zero rows an
	 * empty adapter is set. If reading throws, the exception is only printed and the entries added
	 * so far still go to the adapter.
	 */
	private void LoadAdapter(int isActive)
	{
		try
		{
			categoryElements= new ArrayList<DrugCategoryListHelper>();
			detailElements= new ArrayList<DrugDetailItemsHelper>();
			DrugData drugs=new DrugData(this);
			Cursor wholeDrugs=drugs.getActiveMedData(isActive);
			int wholeDrugsCount=wholeDrugs.getCount();
			if(wholeDrugsCount>0)
			{
				wholeDrugs.moveToFirst();
				// moveToFirst has put a non-empty cursor on its first row, so the do-while reads
				// that row before moveToNext returns false after the last.
				do{
					categoryElements.add(new DrugCategoryListHelper(wholeDrugs.getString(wholeDrugs.getColumnIndex("DrugName"))
							,wholeDrugs.getString(wholeDrugs.getColumnIndex("Country")),
							wholeDrugs.getInt(wholeDrugs.getColumnIndex("_id"))));
					detailElements.add(new DrugDetailItemsHelper (wholeDrugs.getString(wholeDrugs.getColumnIndex("DrugName")), wholeDrugs.getString(wholeDrugs.getColumnIndex("DrugAmount"))
								, wholeDrugs.getString(wholeDrugs.getColumnIndex("DrugsDoza")), wholeDrugs.getString(wholeDrugs.getColumnIndex("DrugsDesc")), wholeDrugs.getInt(wholeDrugs.getColumnIndex("_id")),wholeDrugs.getBlob(wholeDrugs.getColumnIndex("DrugsImg"))));
				}while(wholeDrugs.moveToNext());
			}
			wholeDrugs.close();
			drugs.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		exAdpt=new DrugListAdapter(this, categoryElements,detailElements);
	
		// Replaces the 5,5 indicator bounds set in onCreate every time a list is loaded.
		list.setIndicatorBounds(0, 20); 
		list.setAdapter(exAdpt);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.drugs, menu);
		return true;
	}
	
	/**
	 * Wires the buttons. The child click handler that returns a drug is installed only if
	 * isRemainder is already true when this runs.
	 */
	@Override
	public void attachListeners()
	{
		addBtn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				Intent i=new Intent(DrugsActivity.this,NewDrugActivity.class);
				Bundle extras=new Bundle();
				extras.putBoolean("isEdit", false);
				extras.putBoolean("fromActive", isActiveClicked);
				extras.putBoolean("isRemainder", isRemainder);
				i.putExtras(extras);
				startActivityForResult(i, NEW_DRUG);
				
			}
		});
		
		activeBtn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				LoadActive();
				isActiveClicked=true;
			}
		});
		
		todays.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(DrugsActivity.this,RemainderTodayActivity.class);
				startActivity(i);
			}
		});
		
		parameteres.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(DrugsActivity.this,PillSettingsActivity.class);
				startActivity(i);
			}
		});
		
		if(isRemainder)
		{
			list.setOnChildClickListener(new OnChildClickListener()
			{
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) 
				{
					Intent i= new Intent(new Intent(DrugsActivity.this,NewRemainderActivity.class));
					Bundle b=new Bundle();
					// groupPosition indexes both parallel lists, so name and id come from the
					// category entry and amount and dose from the matching detail entry of the
					// same drug.
					b.putString("DrugName", categoryElements.get(groupPosition).getName());
					b.putInt("DrugId", categoryElements.get(groupPosition).getDbID());
					b.putString("DrugAmout", detailElements.get(groupPosition).getNumberOf());
					b.putString("DrugDose", detailElements.get(groupPosition).getDose());
				    i.putExtras(b);
					// Inside a parent activity, the result is set on the parent so that it reaches
					// the parent's caller.
					if (getParent() == null) 
					{
					    setResult(Activity.RESULT_OK,i);
					} 
					else 
					{
					    getParent().setResult(Activity.RESULT_OK, i);
					}
					DrugsActivity.this.finish();
					return false;
				}
			});
		}
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});
	}
	
	/**
	 * Does the same hand-back as the child click handler, for the drug at position; position must
	 * be a valid index in both lists.
	 */
	private void getDrugs(int position){
		Intent i= new Intent(new Intent(DrugsActivity.this,NewRemainderActivity.class));
		Bundle b=new Bundle();
		b.putString("DrugName", categoryElements.get(position).getName());
		b.putInt("DrugId", categoryElements.get(position).getDbID());
		b.putString("DrugAmout", detailElements.get(position).getNumberOf());
		b.putString("DrugDose", detailElements.get(position).getDose());
	    i.putExtras(b);
		if (getParent() == null) 
		{
		    setResult(Activity.RESULT_OK,i);
		} 
		else 
		{
		    getParent().setResult(Activity.RESULT_OK, i);
		}
	    DrugsActivity.this.finish();
	}

	/**
	 * Results other than RESULT_OK leave the list unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		final int position;
		if(resultCode==Activity.RESULT_OK)
		{
			switch(requestCode)
			{
				case NEW_DRUG:
					// matches takes a regex and tests the whole string, so "" matches only an
					// empty name and "passive" only that exact text.
					String lastActivity=StaticValues.getLastActivityName();
					if(lastActivity.matches(""))
					{
						// With no recorded name, the list that was shown before the form opened is
						// reloaded.
						if(isActiveClicked)
							LoadActive();
						else
							LoadPassive();
					}
					else if(lastActivity.matches("passive"))
					{
						// After a save from the passive form, the passive list is reloaded and its
						// last row is returned to the caller; with 4 rows, position 3 goes to
						// getDrugs. LoadAdapter is called directly, so isActiveClicked and the
						// button images stay unchanged. With no rows, position is -1, nothing is
						// returned and the save flag stays set.
						if(StaticValues.getSaveClicked())
						{
							LoadAdapter(DrugsStatus.Passive.getValue()); 
							position=categoryElements.size()-1;
							if(position>=0)
							{
								getDrugs(position);
								StaticValues.setSaveClicked(false);
							}
							}else
							{
								LoadPassive(); 
							}
					}
					else
					{
						// Any other recorded name shows the active list.
						LoadActive();
					}
						
					break;
					
				case EDIT_DRUG:
					// An edit reloads the active list only when "active" was recorded; any other
					// value, including empty, shows passive.
					if(StaticValues.getLastActivityName().matches("active"))
						LoadActive();
					else
						LoadPassive();
					break;
					
			}
				
		}
	}
	
	/**
	 * Asks for confirmation before deleting. On the active list it only shows a refusal notice.
	 * The dialog is not cancelable, so only its buttons close it.
	 */
	public void DeleteDrug(final View v)
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setCancelable(false);
		
		if(!isActiveClicked)
		{
			builder.setMessage( getText(R.string.reallyDelete).toString());
			builder.setPositiveButton( getText(R.string.Yes).toString(), new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					TextView btn=(TextView)v;
					// The tag holds the drug's database id as text. A non-numeric tag makes
					// Integer.valueOf throw below, and the catch prints it.
					String id=btn.getTag().toString();
					try
					{
						DrugData drugs=new DrugData(DrugsActivity.this);
						int result=drugs.deleteSingleData(id);
						drugs.close();
						// Remainder links are removed only after at least one drug row was
						// actually deleted.
						if(result>0)
						{
							//delete from remainders also
							DrugsInRemainderData drInRem=new DrugsInRemainderData(DrugsActivity.this);
							drInRem.deleteDrug(id);
							drInRem.close();
							//now remove from categories
							for(DrugCategoryListHelper cat:categoryElements)
							{
								if(cat.getDbID()==Integer.valueOf(id))
								{
									// Breaking right after remove ends the for-each before its
									// iterator advances over the changed list, which would
									// otherwise throw ConcurrentModificationException.
									categoryElements.remove(cat);
									break;
								}
							}
							//now remove from detail elements
							for(DrugDetailItemsHelper el:detailElements)
							{
								if(el.getId()==Integer.valueOf(id))
								{
									detailElements.remove(el);
									break;
								}
							}
							
							// The in-memory entries are dropped and the adapter notified, instead
							// of reloading from the database.
							exAdpt.notifyDataSetChanged();
						}
							
						
					}catch(Exception ex)
					{
						ex.printStackTrace();
					}
					// The dialog closes on success and on failure alike.
					dialog.cancel();
				}
			});
			builder.setNegativeButton(getText(R.string.NoMan).toString(),new DialogInterface.OnClickListener()
			{
				
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			});
		}
		else
		{
			builder.setMessage( getText(R.string.activeCantDel).toString());
			builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			});
		}
		
		AlertDialog alertDialog=builder.create();
		alertDialog.show();
	}
	
	/**
	 * Outside the active list, this loads the drug whose id is the tapped TextView's tag and opens
	 * NewDrugActivity with it as a parcel under "DRUG_OBJECT", using EDIT_DRUG. If no row matches,
	 * nothing opens; the cursor and DrugData are closed in both cases.
	 */
	public void EditDrug(View v)
	{
		if(!isActiveClicked)
		{
			TextView btn=(TextView)v;
			String id=btn.getTag().toString();
			DrugData drugs=new DrugData(this);
			Cursor c=drugs.getSingleData(id);
			if(c.getCount()>0)
			{
				c.moveToFirst();
				// _id is read as a string and parsed back to an int for the helper.
				String drugId=c.getString(c.getColumnIndex("_id"));
				String drugName=c.getString(c.getColumnIndex("DrugName"));
				String drugNum=c.getString(c.getColumnIndex("DrugAmount"));
				String drugDose=c.getString(c.getColumnIndex("DrugsDoza"));
				String drugDesc=c.getString(c.getColumnIndex("DrugsDesc"));
				byte[] drugImage=c.getBlob(c.getColumnIndex("DrugsImg"));
				Intent i=new Intent(this,NewDrugActivity.class);
				DrugDetailItemsHelper dHelperObj=new DrugDetailItemsHelper(drugName, drugNum, drugDose, drugDesc
						, Integer.parseInt(drugId),drugImage);
				Bundle extras=new Bundle();
				extras.putBoolean("isEdit", true);
				extras.putParcelable("DRUG_OBJECT", dHelperObj);
				i.putExtras(extras);
				startActivityForResult(i, EDIT_DRUG);
			}
			c.close();
			drugs.close();
		}
		else
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setMessage( getText(R.string.activeCantEdit).toString());
			builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			});
			AlertDialog alertDialog=builder.create();
			alertDialog.show();
		}
	}
	
	/**
	 * Shows the passive set and gives the active button its unselected image.
	 */
	private void LoadPassive()
	{
		addBtn.setBackgroundResource(R.drawable.add_drugs);
		activeBtn.setBackgroundResource(R.drawable.active_drugs);
		// the flag follows the list shown, so edit and delete are refused only on the active one
		isActiveClicked=false;
		LoadAdapter(DrugsStatus.Passive.getValue());
	}
	
	/**
	 * Shows the active set and gives the active button its highlighted image.
	 */
	private void LoadActive()
	{
		addBtn.setBackgroundResource(R.drawable.add_drugs);
		activeBtn.setBackgroundResource(R.drawable.active_drugs_active);
		isActiveClicked=true;
		LoadAdapter(DrugsStatus.Active.getValue());
	}
	

}
