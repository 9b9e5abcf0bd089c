/*
 * Broadcasts SQL Server backup progress to registered listeners as info, warning or error events.
 * The backup-specific fire methods fill a resource message template with the payload's text and
 * pass it to fireInfoEvent. That method wraps the message in a PayloadEvent and calls each
 * listener in registration order.
 */
package com.ixdaria.afc.microsoft;

import java.util.EventListener;
import java.util.LinkedList;

import unnamed.EventSource;
import unnamed.PayloadEvent;

public class SQLServerBackupEvent implements EventSource
{
	
	/**
	 * Shared by every instance; supplies the message templates for the backup milestones.
	 */
	private static final SQLServerRes SQLServer_Res = new SQLServerRes();
	/**
	 * Duplicates are kept, so a listener added twice is notified twice per event.
	 */
	private LinkedList llListeners = new LinkedList() ;
	
	public SQLServerBackupEvent()
	{
		super();
	}
	
	// Below are the fire event only for SQLServer
	//--------------------------------------------------
	public final void fireInfoEvent( Object oPayload )
	{
		PayloadEvent evt = new PayloadEvent( this, oPayload ) ;
		// Iterating over a snapshot means listeners added or removed during dispatch do not affect
		// this round.
		Object[] list = this.llListeners.toArray() ;
		// Each entry is cast to Listener, so a registered EventListener that is not a Listener
		// throws ClassCastException here.
		for( int i=0; i<list.length; i++ ) ((Listener)list[ i ]).doInfo( evt ) ;
	}
	
	public final void fireWarnEvent( Object oPayload )
	{
		PayloadEvent evt = new PayloadEvent( this, oPayload ) ;
		Object[] list = this.llListeners.toArray() ;
		for( int i=0; i<list.length; i++ ) ((Listener)list[ i ]).doWarn( evt ) ;
	}
	
	public final void fireErrorEvent( Object oPayload )
	{
		PayloadEvent evt = new PayloadEvent( this, oPayload ) ;
		Object[] list = this.llListeners.toArray() ;
		for( int i=0; i<list.length; i++ ) ((Listener)list[ i ]).doError( evt ) ;
	}
	
	public final void fireStartBackupEvent(Object oPayload)
	{
		// A null payload throws NullPointerException on toString before any listener is called.
		fireInfoEvent(SQLServer_Res.formatString(SQLServerRes.START_BACKUP, oPayload.toString()));
	}
	
	public final void fireEndBackupEvent(Object oPayload)
	{
		fireInfoEvent(SQLServer_Res.formatString(SQLServerRes.END_BACKUP, oPayload.toString()));
	}
	
	public final void fireStartBackupDatabaseEvent(Object oPayload)
	{
		fireInfoEvent(SQLServer_Res.formatString(SQLServerRes.START_BACKUP_DATABASE, oPayload.toString()));
	}
	
	public final void fireEndBackupDatabaseEvent(Object oPayload)
	{
		fireInfoEvent(SQLServer_Res.formatString(SQLServerRes.END_BACKUP_DATABASE, oPayload.toString()));
	}
	
	public final void fireStartBackupLogEvent(Object oPayload)
	{
		fireInfoEvent(SQLServer_Res.formatString(SQLServerRes.START_BACKUP_LOG, oPayload.toString()));
	}
	
	public final void fireEndBackupLogEvent(Object oPayload)
	{
		fireInfoEvent(SQLServer_Res.formatString(SQLServerRes.END_BACKUP_LOG, oPayload.toString()));
	}
		
	public final void addListener( EventListener listener )
	{	
		this.llListeners.add( listener ) ;
	}
	
	public final void removeListener( EventListener listener )
	{
		// Removes only the first matching registration.
		this.llListeners.remove( listener ) ;
	}
	
	public final void removeAllListeners()
	{
		this.llListeners.clear() ;
	}

	
	public static interface Listener extends EventListener
	{
		/** Invoked when there is Information output. */
		abstract public void doInfo( PayloadEvent evt ) ;
		
		/** Invoked when there is warnings. */
		abstract public void doWarn( PayloadEvent evt ) ;
		
		/** Invoked when there is errors occurred. */
		abstract public void doError( PayloadEvent evt ) ;
	}
	
	/**
	 * The empty defaults let a subclass override only the levels it handles.
	 */
	public static abstract class Adapter implements Listener
	{
		public void doInfo( PayloadEvent evt ) {}
		public void doWarn( PayloadEvent evt ) {}
		public void doError( PayloadEvent evt ) {}
	}
	
}
