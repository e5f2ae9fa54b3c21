package fenronor.mobility.internal;

abstract class BaseModel
{
  public BaseModel()
  { }
}
