/*
 * Counts originating servlet requests and continuing requests in atomic integers on one static
 * instance. That instance is created and registered with the platform MBean server under
 * com.appdynamics.testappserver:type=Information when the class loads. StandardMBean exposes it
 * through the ITransactionCounterMBean interface so JMX clients can read the counts.
 */
package com.appdynamics.testappserver.runtime;

import java.lang.management.ManagementFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public class TransactionCounterMBean extends StandardMBean implements ITransactionCounterMBean{
	
	private static TransactionCounterMBean _instance;
	private AtomicInteger totalRequests = new AtomicInteger(0);
	private AtomicInteger totalServletRequests = new AtomicInteger(0);
	
	static {
		try {
			_instance = new TransactionCounterMBean();
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			ObjectName name = null;
			try {
				name = new ObjectName("com.appdynamics.testappserver:type=Information");
				// Registration errors are only printed; the instance stays available through
				// getInstance even when unregistered, for example when the name already exists in
				// this JVM.
				mbs.registerMBean(_instance, name);
				System.out.println("MBean registered "+name);
			} catch (MalformedObjectNameException e) {
				
				e.printStackTrace();
			} catch (NotCompliantMBeanException e) {
				e.printStackTrace();
			} catch (InstanceAlreadyExistsException e) {
				
				e.printStackTrace();
			} catch (MBeanRegistrationException e) {
				e.printStackTrace();
			}
		} catch (NotCompliantMBeanException e) {
			// If construction itself fails, _instance stays null and getInstance returns null.
			e.printStackTrace();
		} 
		
	}
	
	private TransactionCounterMBean() throws NotCompliantMBeanException {
		super(ITransactionCounterMBean.class);	
	}
	
	public static TransactionCounterMBean getInstance() {
		return _instance;
	}



	public void incrementContinuingRequestCount() {
		totalRequests.incrementAndGet();

	}
	
	public void incrementServletRequestGeneratedCount() {
		totalServletRequests.incrementAndGet();
	}

	/**
	 * Reads totalServletRequests, which ServletTransaction bumps once per run; the int is widened
	 * to long.
	 */
	public long getOriginatingRequestCount() {		
		return totalServletRequests.get();
	}

	public long getContinuingRequestCount() {
		return totalRequests.get();
	}


}
